package com.dalronix.otpbridge

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.dalronix.otp.share.ISjoOtpCodeService
import java.security.MessageDigest
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

/**
 * Client for OTP Code's read-only code-reveal service. The wallet only ever
 * reads codes.
 *
 * Absence is a normal, non-fatal state: every failure is reported as
 * [AccountOutcome.Unavailable] with the service status, if one was returned,
 * and the caller picks the user-facing copy.
 */
object OtpCodeBridge {

    private const val ACTION_BIND_CODE_SERVICE = "com.dalronix.otp.action.BIND_CODE_SERVICE"
    const val OTP_APP_PACKAGE = "com.dalronix.otp"
    const val OTP_APP_PACKAGE_DEBUG = "com.dalronix.otp.debug"

    /** Prefix hashed in front of the normalized serial. */
    private const val SERIAL_KEY_PREFIX = "sjo-otp-serial-v1|"

    /** Number of digest bytes kept for the slot id. */
    private const val SERIAL_KEY_BYTES = 16

    /** How long to wait for the service to connect. */
    private const val BIND_TIMEOUT_MILLIS = 2_000L

    /**
     * A code with this many seconds or fewer left is held until OTP Code
     * rotates the slot, then read again.
     */
    private const val MIN_LIFETIME_SECONDS = 3

    sealed interface AccountOutcome {
        data class Ok(val code: String, val secondsRemaining: Int) : AccountOutcome
        data class Unavailable(val status: Int?) : AccountOutcome
    }

    /**
     * Hex slot id for a serial: the first [SERIAL_KEY_BYTES] bytes of a
     * SHA-256 over [SERIAL_KEY_PREFIX] and the serial, upper-cased and with
     * whitespace, '-' and '=' removed. Null when nothing is left of the serial.
     */
    fun serialKeyOf(serial: String): String? {
        val normalized = serial
            .uppercase()
            .filterNot { it.isWhitespace() || it == '-' || it == '=' }
        if (normalized.isEmpty()) return null
        val digest = MessageDigest.getInstance("SHA-256")
            .digest((SERIAL_KEY_PREFIX + normalized).toByteArray(Charsets.UTF_8))
        // Sixteen bytes give a 32-character lowercase hex id. For example, " ab-cd= " is hashed as
        // the prefix plus "ABCD".
        return digest.copyOf(SERIAL_KEY_BYTES).joinToString(separator = "") { byte ->
            "%02x".format(byte)
        }
    }

    /**
     * Cheap install-only check (no binder traffic).
     */
    fun isOtpAppInstalled(context: Context): Boolean {
        val app = context.applicationContext
        return installedOtpPackage(app) != null
    }

    /**
     * The live code for the slot [serialKey], or why not. A code with at most
     * [MIN_LIFETIME_SECONDS] left is held and re-read after the slot rotates.
     *
     * Any bind failure (OTP Code not installed, permission denied, binder
     * timeout) collapses to [AccountOutcome.Unavailable].
     */
    suspend fun fetchForSerialKey(context: Context, serialKey: String): AccountOutcome =
        withContext(Dispatchers.IO) {
            // The same application context binds and unbinds, since unbindService must be called
            // on the context that bound.
            val app = context.applicationContext
            val packageName = installedOtpPackage(app) ?: return@withContext AccountOutcome.Unavailable(null)

            var connection: ServiceConnection? = null
            try {
                // The timeout covers only the bind. The slot reads and the rotation wait that
                // follow are not bounded by it.
                val binder = withTimeout(BIND_TIMEOUT_MILLIS) {
                    bind(app, packageName) { connection = it }
                } ?: return@withContext AccountOutcome.Unavailable(null)

                val service = ISjoOtpCodeService.Stub.asInterface(binder)
                    ?: return@withContext AccountOutcome.Unavailable(null)

                val first = readSlot(service, serialKey)
                // Only an Ok result is re-read, and only once. The second read is returned as it
                // is, even if it is also near expiry.
                if (first is AccountOutcome.Ok && first.secondsRemaining <= MIN_LIFETIME_SECONDS) {
                    // One slot rotation away — wait it out, read fresh.
                    delay((first.secondsRemaining + 1) * 1_000L)
                    readSlot(service, serialKey)
                } else {
                    first
                }
            } catch (_: TimeoutCancellationException) {
                AccountOutcome.Unavailable(null)
            } catch (_: SecurityException) {
                AccountOutcome.Unavailable(null)
            } catch (_: Exception) {
                AccountOutcome.Unavailable(null)
            } finally {
                // unbindService throws when the connection was never registered, for example when
                // bindService returned false, so failures here are swallowed.
                connection?.let { runCatching { app.unbindService(it) } }
            }
        }

    private fun readSlot(service: ISjoOtpCodeService, slotId: String): AccountOutcome {
        val bundle = service.codeForSlot(3, slotId)
            ?: return AccountOutcome.Unavailable(null)
        return accountOutcomeFrom(
            status = bundle.getInt("status", -1),
            code = bundle.getString("code"),
            secondsRemaining = bundle.getInt("secondsRemaining", 0),
        )
    }

    /** Pure decision table, usable without an Android bundle. */
    internal fun accountOutcomeFrom(status: Int, code: String?, secondsRemaining: Int): AccountOutcome =
        if (status == 0 && !code.isNullOrBlank()) {
            AccountOutcome.Ok(code, secondsRemaining)
        } else {
            AccountOutcome.Unavailable(status)
        }

    private suspend fun bind(
        app: Context,
        packageName: String,
        remember: (ServiceConnection) -> Unit,
    ): IBinder? = suspendCancellableCoroutine { continuation ->
        // One-shot: a timeout cancels the coroutine and unbinds in finally,
        // but guard against a late callback resuming a finished continuation.
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                resumeOnce(continuation, binder)
            }

            // A disconnect after connecting does not resume. Later calls on the dead binder throw
            // and end as Unavailable(null).
            override fun onServiceDisconnected(name: ComponentName?) {
            }

            override fun onNullBinding(name: ComponentName?) {
                resumeOnce(continuation, null)
            }
        }
        // The connection is handed out before bindService so the finally block can unbind even if
        // the timeout fires before any callback arrives.
        remember(connection)
        val intent = Intent(ACTION_BIND_CODE_SERVICE).setPackage(packageName)
        val started = runCatching { app.bindService(intent, connection, Context.BIND_AUTO_CREATE) }
            .getOrDefault(false)
        // bindService returning false or throwing resumes with null, which becomes
        // Unavailable(null).
        if (!started) resumeOnce(continuation, null)
    }

    private fun resumeOnce(continuation: CancellableContinuation<IBinder?>, binder: IBinder?) {
        // Resuming an already completed continuation throws. A callback arriving after a timeout
        // or after an earlier resume is dropped here.
        if (continuation.isActive) continuation.resume(binder)
    }

    private fun installedOtpPackage(app: Context): String? {
        val pm = app.packageManager
        // The release package wins when both are installed. A package without a launch intent
        // counts as absent.
        return listOf(OTP_APP_PACKAGE, OTP_APP_PACKAGE_DEBUG).firstOrNull { packageName ->
            pm.getLaunchIntentForPackage(packageName) != null
        }
    }
}
