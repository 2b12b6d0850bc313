/*
 * Implements FishermanSDK by running each call on the injected dispatcher and refusing work once
 * close() has run. preheat() only fetches info from InfoProvider. capture() fetches info, asks
 * FingerprintProvider for a fingerprint tied to linkedId, saves it through the repository and
 * returns the saved data as a FishermanFingerprint. A failure at the info step becomes
 * InitializationFailure and a failure at a later step becomes FingerprintFailure, and failures are
 * also reported in the background through reportError. close() cancels the shared scope and marks
 * the instance released.
 */
package com.ixrevan.fisherman.impl

import com.ixrevan.fisherman.ErrorReporter
import com.ixrevan.fisherman.FishermanConfiguration
import com.ixrevan.fisherman.FishermanError
import com.ixrevan.fisherman.FishermanFingerprint
import com.ixrevan.fisherman.FishermanResult
import com.ixrevan.fisherman.FishermanSDK
import com.ixrevan.fisherman.exception.FishermanClosedException
import com.ixrevan.fisherman.impl.log.FishermanLogger
import com.ixrevan.fisherman.impl.provider.FingerprintProvider
import com.ixrevan.fisherman.impl.provider.InfoProvider
import com.ixrevan.fisherman.impl.repository.FingerprintRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FishermanSdkImpl(
    private val configuration: FishermanConfiguration,
    private val repository: FingerprintRepository,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val infoProvider: InfoProvider,
    private val fingerprintProvider: FingerprintProvider,
    private val errorReporter: ErrorReporter,
) : FishermanSDK {

    private val logger = FishermanLogger("Main")

    /**
     * Set only by close() and never reset; capture and preheat check it first and return Closed
     * instead of doing any work.
     */
    private var released = false

    init {
        logger.info("FishermanSDK created")
        // Only the first 12 characters of the access token are included in this debug output.
        logger.debug {
            """
                Configuration:
                Token: ${configuration.accessToken.take(12)}...
                Base Url: ${configuration.baseUrl}
                Simulation: ${configuration.simulation}
            """.trimIndent()
        }
    }

    override suspend fun capture(linkedId: String): FishermanResult<FishermanFingerprint> {
        return withContext(dispatcher) {
            logger.debug("Collecting FP, linkedId: $linkedId")

            if (released) {
                logger.warn("FishermanSDK instance is released, aborting")
                return@withContext FishermanResult.Err(FishermanError.Closed(FishermanClosedException()))
            }

            // A failed info fetch ends capture here with InitializationFailure, so later steps
            // only ever see a successful info value.
            val infoResult = infoProvider.getInfo()
            infoResult.exceptionOrNull()?.let {
                reportError("Error during calling info", it)
                return@withContext FishermanResult.Err(FishermanError.InitializationFailure(it))
            }

            // Nested results are flattened so that thrown and returned failures are handled alike
            val fingerprintResult = infoResult.mapCatching { info ->
                fingerprintProvider.getFingerprint(info, linkedId)
                    .onFailure { reportError("Error during calling fp sdk", it) }
            }.getOrElse { Result.failure(it) }

            // Saving runs only when a fingerprint was obtained; on success the fingerprint data,
            // not the save result, is passed on.
            val result = fingerprintResult.mapCatching { fingerprintData ->
                logger.info("Sending fp result")
                logger.debug { fingerprintData.toString() }
                repository.save(fingerprintData)
                    .onFailure { reportError("Error during sending fp result", it) }
                    .map { fingerprintData }
            }.getOrElse { Result.failure(it) }

            // Any failure from the fingerprint or save step, thrown or returned, becomes
            // FingerprintFailure; a success is converted with toValue().
            result.fold(
                onSuccess = {
                    logger.debug("Fp collected successfully")
                    FishermanResult.Ok(FishermanFingerprint(it.toValue()))
                },
                onFailure = {
                    logger.debug("FP collection error", it)
                    FishermanResult.Err(FishermanError.FingerprintFailure(it))
                }
            )
        }
    }

    override suspend fun preheat(): FishermanResult<Unit> {
        return withContext(dispatcher) {
            logger.debug("Initializing FishermanSDK")

            if (released) {
                logger.warn("FishermanSDK instance is released, aborting")
                return@withContext FishermanResult.Err(FishermanError.Closed(FishermanClosedException()))
            }

            // Unlike capture, the info value itself is discarded here; only success or failure
            // matters.
            infoProvider.getInfo()
                .onFailure {
                    logger.debug("Fisherman initialization failure", it)
                    reportError("Fisherman initialization failure", it)
                }
                .getOrElse { exception ->
                    return@withContext FishermanResult.Err(FishermanError.InitializationFailure(exception))
                }
            logger.debug("Fisherman initialized")
            FishermanResult.Ok(Unit)
        }
    }

    /**
     * Fire-and-forget: callers do not wait for logging or reporting. Passing NonCancellable
     * replaces the scope's job as parent, so close() cancelling the scope does not cancel these
     * reports.
     */
    private fun reportError(message: String, throwable: Throwable) {
        scope.launch(NonCancellable) {
            logger.logException(message, throwable)
            errorReporter.report(message, throwable)
        }
    }

    override fun close() {
        logger.debug("Releasing FishermanSDK instance")
        // Repeated close() calls only log, so the scope is cancelled once.
        if (!released) {
            released = true
            scope.cancel("Fisherman SDK closed")
            logger.debug("FishermanSDK instance released")
        }
    }
}
