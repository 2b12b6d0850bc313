/*
 * Tests the penalty lock: once the server reports a lock and the app's shared lock state takes it
 * in, opening another screen leads to the lock screen. After the lock is lifted on the stub,
 * opening the lock screen leads on to the order screen.
 */
package com.zenravio.exchange.ui

import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.data.PenaltyLock
import com.zenravio.exchange.ui.common.PenaltyLockActivity
import com.zenravio.exchange.ui.order.OrderActivity
import com.zenravio.exchange.ui.otp.OtpEnrollActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class PenaltyLockTest : UiTest() {
    @Test
    fun aLockedMemberSeesOnlyTheLockScreenAndMainOpensWhenItLifts() {
        val id = member(otp = true)
        signIn(id)
        stub.setPenaltyLock(id)
        // A profile call after the stub sets the lock is how the app comes to know of it; the test
        // then waits for the shared flag.
        runBlocking { HttpLoginApi().me() }
        until { PenaltyLock.shared.locked.value }
        val taken = launch<OtpEnrollActivity>(OtpEnrollActivity.open(app))
        // Opening any other screen while locked is expected to start the lock screen.
        assertEquals(PenaltyLockActivity::class.java.name, nextUntil().component?.className)
        taken.close()                                   // the lock screen's CLEAR_TASK ends it
        stub.setPenaltyLock(id, false)
        // The lock screen is opened again after the lift, so it rechecks and moves on.
        launch<PenaltyLockActivity>(PenaltyLockActivity.open(app))
        assertEquals(OrderActivity::class.java.name, nextUntil().component?.className)
    }
}
