package com.zenravio.exchange.api

import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.RefreshKeys
import com.zenravio.exchange.data.SessionMember
import com.zenravio.exchange.TestBackend
import com.zenravio.stubs.exchange.ExchangeStub
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before

/** The api against the exchange stand-in: one stub per sandbox, fresh members per test, the real session. */
abstract class StubTest {
    companion object {
        const val PW = "Passw0rd!x"
        private val seq = AtomicInteger(1000)

        /** Started once; ExchangeHttp.shared (which the session renewer uses) points at it too. */
        val stub: ExchangeStub get() = TestBackend.stub
    }

    val events = ExchangeEvents()
    val http by lazy { ExchangeHttp(stub.baseUrl, events = events) }

    @Before
    fun freshSession() {
        ExchangeSession.close()
        assertEquals(http.baseUrl, ExchangeHttp.shared.baseUrl)
    }

    @After
    fun endSession() = ExchangeSession.close()

    /** A new login id (lowercase letters and digits, as sign-up wants). */
    fun newId() = "member${seq.incrementAndGet()}"

    fun member(grade: String = "GENERAL", otp: Boolean = false, usde: Long = 0): String =
        newId().also { stub.createMember(it, PW, grade, otp = otp, usde = usde) }

    fun <T> ok(r: ApiResult<T>): T = when (r) {
        is ApiResult.Ok -> r.value
        else -> throw AssertionError("expected Ok, got $r")
    }

    fun failed(r: ApiResult<*>): ApiResult.Failed = r as? ApiResult.Failed ?: throw AssertionError("expected Failed, got $r")

    /** Opens the session the way the login screen does: token, member, ticket, refresh key. */
    fun open(a: LoginAnswer) {
        ExchangeSession.open(a.token!!, a.member?.let { SessionMember(it.memberId, it.grade, it.otpRegistered) }, a.passwordTicket)
        a.refreshToken?.let { RefreshKeys.current.keep(a.member?.memberId, it) }
    }

    suspend fun signIn(loginId: String, password: String = PW): LoginAnswer =
        ok(HttpLoginApi(http).login(loginId, password)).also(::open)

    suspend fun waitUntil(what: () -> Boolean) { while (!what()) delay(20) }

    fun run(block: suspend CoroutineScope.() -> Unit) = runBlocking { withTimeout(30_000) { block() } }
}
