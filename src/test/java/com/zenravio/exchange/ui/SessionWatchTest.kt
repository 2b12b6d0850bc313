package com.zenravio.exchange.ui

import com.zenravio.exchange.R
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.data.DoorKind
import com.zenravio.exchange.ui.common.SessionWatch
import com.zenravio.exchange.ui.common.SignedOutNotice
import com.zenravio.exchange.ui.common.SuspendedNotice
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.otp.OtpEnrollActivity
import com.zenravio.exchange.ui.pin.PinActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class SessionWatchTest : UiTest() {
    /** Each test has a new Application; the watch installs once per process, so it is joined to this one as onCreate would. */
    @Before
    fun watchThisApp() {
        SessionWatch::class.java.getDeclaredField("installed").apply { isAccessible = true }.setBoolean(SessionWatch, false)
        SessionWatch.install(app)
        SignedOutNotice.closed()
        SuspendedNotice.closed()
    }

    @Test
    fun aScreenWithoutSessionOpensTheDoorWhenOneCanUnlock() {
        door(member(), DoorKind.Pin, pin = "135790")
        val s = launch<OtpEnrollActivity>(OtpEnrollActivity.open(app))
        assertEquals(PinActivity::class.java.name, nextUntil().component?.className)
        assertEquals(androidx.lifecycle.Lifecycle.State.DESTROYED, s.state)
    }

    @Test
    fun aScreenWithoutSessionOpensLoginWithTheNoticeOtherwise() {
        launch<OtpEnrollActivity>(OtpEnrollActivity.open(app))
        val next = nextUntil()
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertEquals(s(R.string.error_session_expired), next.getStringExtra("com.zenravio.exchange.LOGIN_NOTICE"))
    }

    @Test
    fun signedInElsewhereRaisesTheSignedOutNoticeOverTheLiveScreen() {
        val id = member()
        signIn(id)
        launch<OtpEnrollActivity>(OtpEnrollActivity.open(app))
        shown(s(R.string.otp_enroll_not_registered))
        runBlocking { ok(HttpLoginApi().login(id, PW)) }
        runBlocking { HttpLoginApi().me() }
        // Earlier tests' Applications still collect the shared events, so the start may be recorded there; the gate shows it went up.
        until { SignedOutNotice.isUp }
        assertEquals(null, com.zenravio.exchange.data.ExchangeSession.token())
    }
}
