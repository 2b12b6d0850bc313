/*
 * Checks the service status, push-token registration, the customer centre guide, and how
 * ExchangeHttp reacts to session trouble: a halted exchange, an expired access token and a sign-in
 * on another device. Events raised by the client arrive on the per-test ExchangeEvents from
 * StubTest, and each test waits on the first one.
 */
package com.zenravio.exchange.api

import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PushTokens
import com.zenravio.exchange.data.RefreshKeys
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Status, push token, customer center, and ExchangeHttp's session handling. */
@RunWith(RobolectricTestRunner::class)
class ServiceApiTest : StubTest() {
    @Test
    fun haltShowsInStatusAndRefusedCallsReportIt() = run {
        signIn(member(usde = 100_000))
        // UNDISPATCHED starts collecting before halt is called, so the Halted event cannot be
        // emitted before anyone is listening.
        val halted = async(start = CoroutineStart.UNDISPATCHED) { events.events.first() }
        stub.halt(message = "Back soon.")
        try {
            val status = ok(HttpStatusApi(http).status())
            assertTrue(status.halted)
            assertEquals("Back soon.", status.message)
            // A refused order returns 503 and also raises Halted carrying the stub's message.
            assertEquals(503, failed(HttpTradeApi(http).placeOrder(Side.SELL, Usde.ofUnits(10_000))).status)
            assertEquals(ExchangeEvent.Halted("Back soon."), withTimeout(5_000) { halted.await() })
        } finally {
            stub.resume()
        }
        assertFalse(ok(HttpStatusApi(http).status()).halted)
    }

    @Test
    fun pushTokenRegisteredForSignedInMemberGetsItsPushes() = run {
        val id = member()
        signIn(id)
        PushTokens.onToken("fcm-$id")
        // register returns Ok(Unit) here because a token and a session are both present.
        assertEquals(ApiResult.Ok(Unit), PushTokens.register(HttpPushTokenApi(http)))
        // Setting a penalty lock makes the stub push to the member; the token on that push proves
        // the registration reached the backend.
        stub.setPenaltyLock(id)
        assertEquals("fcm-$id", stub.pushesTo(id).last().token)
    }

    @Test
    fun customerCenterGuideNeedsNoSession() = run {
        // No signIn: freshSession has closed any session, so the guide must load without one.
        val guide = ok(HttpCustomerCenterApi(http).guide())!!
        assertEquals(stub.guide!!.contactEn, guide.inLanguage("en").contact)
        assertEquals(stub.guide!!.bodyKo, guide.inLanguage("ko").body)
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetried() = run {
        val id = member()
        val first = signIn(id)
        // Advancing the stub's clock by exactly the access TTL expires the token, yet me() still
        // succeeds, and both the access token and the stored refresh key change.
        stub.advanceClock(stub.accessTtlMs)
        assertEquals(id, ok(HttpLoginApi(http).me()).loginId)
        assertNotEquals(first.token, ExchangeSession.token())
        assertNotEquals(first.refreshToken, RefreshKeys.current.key())
    }

    @Test
    fun signingInOnAnotherDeviceEndsThisSession() = run {
        val id = member()
        signIn(id)
        val seen = async(start = CoroutineStart.UNDISPATCHED) { events.events.first() }
        // A second login for the same id, whose answer is not opened, makes the stub end this
        // session's token.
        ok(HttpLoginApi(http).login(id, PW))
        assertEquals("signed_in_elsewhere", failed(HttpLoginApi(http).me()).error)
        assertTrue(withTimeout(5_000) { seen.await() } is ExchangeEvent.SignedInElsewhere)
        // The refusal, the SignedInElsewhere event and the cleared session token all follow from
        // that one other login.
        assertNull(ExchangeSession.token())
    }
}
