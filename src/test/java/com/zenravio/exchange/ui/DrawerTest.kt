/*
 * Walks the side drawer of the main screens. A general member opens each listed item from the
 * order screen and waits for its Activity to start. The customer-centre item only shows text and
 * is closed again, and logout starts the login screen and drops the session token. The screens are
 * then closed, and a master member signed in on call setup sees the extra collateral item, which
 * opens the partner page.
 */
package com.zenravio.exchange.ui

import android.content.Intent
import com.zenravio.exchange.R
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.ui.apply.ApplyActivity
import com.zenravio.exchange.ui.history.HistoryActivity
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.mypage.MyPageActivity
import com.zenravio.exchange.ui.order.OrderActivity
import com.zenravio.exchange.ui.otp.OtpEnrollActivity
import com.zenravio.exchange.ui.partner.PartnerActivity
import com.zenravio.exchange.ui.setup.CallSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawerTest : MainScreensBase() {
    /**
     * Opens the drawer and waits for the label before tapping, since the item only exists once the
     * drawer has drawn.
     */
    private fun menuItem(label: Int) {
        tap(s(R.string.menu))
        see(s(label))
        tap(s(label))
    }

    @Test
    fun eachDrawerItemOpensItsScreenAndLogoutSignsOut() {
        signedIn(member("GENERAL"))
        start<OrderActivity>(Intent(app, OrderActivity::class.java))
        see(s(R.string.order_title))
        for ((label, screen) in listOf(
            R.string.menu_mypage to MyPageActivity::class.java,
            R.string.menu_history to HistoryActivity::class.java,
            R.string.menu_partner_apply to ApplyActivity::class.java,
            R.string.menu_otp_enroll to OtpEnrollActivity::class.java,
        )) {
            // Each pass taps from whatever screen is current; waitStarted also drains the starts
            // before the target, so the next pass begins from a clean list.
            menuItem(label)
            waitStarted(screen)
        }
        // This item opens no Activity, so the test checks for its text and closes it instead of
        // waiting for a start.
        menuItem(R.string.menu_customer_center)
        see("1588-0000")
        tap(s(R.string.close))
        menuItem(R.string.menu_logout)
        waitStarted(LoginActivity::class.java)
        // Logout is expected to have cleared the stored session token, not only to have moved to
        // the login screen.
        assertNull(ExchangeSession.token())

        // closeScreens closes every scenario and runs the pending effects until idle, so the
        // general member's screens and recomposers are gone before the master signs in.
        closeScreens()
        signedIn(member("MASTER"))
        start<CallSetupActivity>(Intent(app, CallSetupActivity::class.java))
        see(s(R.string.call_setup_title))
        menuItem(R.string.menu_collateral)
        // The started Intent's component must name the partner Activity exactly.
        assertEquals(PartnerActivity::class.java.name, waitStarted(PartnerActivity::class.java).component?.className)
    }
}
