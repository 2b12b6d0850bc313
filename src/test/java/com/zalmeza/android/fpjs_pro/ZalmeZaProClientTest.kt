/*
 * Runs ZalmeZaProClient end to end against a per-test FpjsServerStub and checks three outcomes: a
 * visitor ID on success, UnknownError when the server answers 500, and NetworkError when nothing
 * listens. The callback form is driven through run, which waits on a latch, while the 500 case
 * uses the suspending getVisitorId inside runBlocking, so the failure arrives as a thrown
 * FingerprintException.
 */
package com.zalmeza.android.fpjs_pro

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.fpjs.FpjsServerStub

@RunWith(RobolectricTestRunner::class)
class ZalmeZaProClientTest {
    private val stub = FpjsServerStub()
    private lateinit var baseUrl: String

    @Before fun setUp() { baseUrl = stub.start() }

    @After fun tearDown() { stub.shutdown() }

    /**
     * Returns whatever either callback delivered, and fails if neither fires within 20 s.
     */
    private fun run(client: ZalmeZaProClient): Any? {
        val latch = CountDownLatch(1)
        var result: Any? = null
        client.getVisitorId({ result = it; latch.countDown() }, { result = it; latch.countDown() })
        assertTrue(latch.await(20, TimeUnit.SECONDS))
        return result
    }

    @Test fun visitorIdComesBackFromServer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val result = run(ZalmeZaProClient(context, "test-key", baseUrl))
        assertTrue("got $result", result is ZalmeZaProResponse)
        assertTrue((result as ZalmeZaProResponse).visitorId.isNotEmpty())
        // A single getVisitorId call must reach the server exactly once.
        assertEquals(1, stub.requests.size)
    }

    @Test fun serverErrorIsThrownAsUnknownError() {
        // From here on, the stub answers with status 500.
        stub.failWith = 500
        val context = ApplicationProvider.getApplicationContext<Context>()
        val thrown = runCatching { runBlocking { ZalmeZaProClient(context, "test-key", baseUrl).getVisitorId() } }
            .exceptionOrNull()
        assertTrue("got $thrown", (thrown as FingerprintException).error is UnknownError)
    }

    @Test fun noServerGivesNetworkError() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Nothing is expected to listen on port 1 of the loopback address, so the connection
        // itself fails and no HTTP exchange takes place.
        val result = run(ZalmeZaProClient(context, "test-key", "https://127.0.0.1:1/"))
        assertTrue("got $result", result is NetworkError)
    }
}
