/*
 * Runs Robolectric tests against the fingerprint SDK, using a local backend that issues and
 * revokes tokens and keeps every saved capture. That backend is given the address of a separate
 * device-signal server, so a capture travels through both servers. Each test builds the SDK with a
 * token and a renewal lambda, then checks the result type and what the backend saved.
 */
package com.ixrevan.fisherman

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.fisherman.FishermanBackend
import stubs.fpjs.FpjsServerStub

@RunWith(RobolectricTestRunner::class)
class FishermanSdkTest {

    private val fpjs = FpjsServerStub()
    /**
     * The device-signal server is started here, when the field is set up, and its address is
     * passed to the backend, so it is running before setUp starts the backend.
     */
    private val backend = FishermanBackend(fpjs.start())
    private lateinit var baseUrl: String

    @Before
    fun setUp() {
        // The SDK configuration reads this base URL, so an SDK can only be built after setUp has
        // run.
        baseUrl = backend.start()
    }

    @After
    fun tearDown() {
        // The backend is closed before the device-signal server it was pointed at.
        backend.close()
        fpjs.shutdown()
    }

    /**
     * The renewal lambda is wrapped as the SDK's expiration handler; a lambda that returns null
     * gives the SDK no new token.
     */
    private fun sdk(token: String, renew: () -> String?) =
        FishermanSDK.create(ApplicationProvider.getApplicationContext(), FishermanConfiguration(token, baseUrl), FishermanTokenExpirationHandler { renew() })

    @Test
    fun captureSavesFingerprintAtBackend() = runBlocking {
        val token = backend.issueToken()
        val sdk = sdk(token) { null }
        // Preheat must answer Ok(Unit) before capture is tried.
        assertEquals(FishermanResult.Ok(Unit), sdk.preheat())
        val result = sdk.capture("member-42")
        // The capture's value is the request id, and it must match the one the backend stored.
        val value = (result as FishermanResult.Ok).value.value
        val saved = backend.saved.single()
        // The id passed to capture is saved as linkedId, next to the app's package as appId.
        assertEquals("member-42", saved.body.getString("linkedId"))
        assertEquals(value, saved.body.getString("requestId"))
        assertEquals("com.zenravio.exchange", saved.appId)
        // the signals went through the device-signal library to its server
        assertEquals(1, fpjs.requests.size)
        sdk.close()
    }

    @Test
    fun expiredTokenIsRenewedThroughHandler() = runBlocking {
        val old = backend.issueToken()
        backend.revoke(old)
        var fresh: String? = null
        // The token is revoked first, so capture only succeeds through the handler, and the
        // handler keeps the token it issued for the check below.
        val sdk = sdk(old) { backend.issueToken().also { fresh = it } }
        assertTrue(sdk.capture("member-7") is FishermanResult.Ok)
        // The single saved capture must carry the renewed token, not the revoked one.
        assertEquals(fresh, backend.saved.single().token)
    }

    @Test
    fun captureAfterCloseReturnsClosed() = runBlocking {
        val sdk = sdk(backend.issueToken()) { null }
        sdk.close()
        // The cast fails the test if a closed SDK returns anything but Err.
        val result = sdk.capture("member-1") as FishermanResult.Err
        assertTrue(result.error is FishermanError.Closed)
        assertTrue(backend.saved.isEmpty())
    }

    @Test
    fun infoFailureReturnsInitializationFailure() = runBlocking {
        val token = backend.issueToken()
        // With the token revoked and a handler that returns null, setup cannot finish, so the
        // error is InitializationFailure and nothing is saved.
        backend.revoke(token)
        val sdk = sdk(token) { null }
        val result = sdk.capture("member-1") as FishermanResult.Err
        assertTrue(result.error is FishermanError.InitializationFailure)
        assertTrue(backend.saved.isEmpty())
    }
}
