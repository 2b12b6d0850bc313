/*
 * Tests the call-setup screen as a master member uses it: pick a side, pick a price-range row,
 * then ask for the board. The first test shows that the buy side, for a member holding no USDE,
 * shows a shortage line and starts nothing. It then shows that the sell side starts the board with
 * the chosen side and range as Intent extras. The second test checks that suspended collateral
 * disables the board button, and the third that each main screen sends a member of the other grade
 * on to the other screen.
 */
package com.zenravio.exchange.ui

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.calls.CallListActivity
import com.zenravio.exchange.ui.order.OrderActivity
import com.zenravio.exchange.ui.setup.CallSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallSetupTest : MainScreensBase() {
    /**
     * tap matches a node's text exactly, while see only looks for it inside all the screen's
     * texts, so the two leading spaces must stay for tap to find the row.
     */
    private val r1 = "  1.00 ~ 1,000.00 USDE" // the row draws its label after two spaces

    @Test
    fun masterPicksSideAndRangeAndOpensTheBoardAfterTheBuyBalanceCheck() {
        val master = member("MASTER", usde = 0)
        signedIn(master)
        start<CallSetupActivity>(Intent(app, CallSetupActivity::class.java))
        see(s(R.string.call_setup_choose_side))
        tap(s(R.string.call_setup_buy_list)); see(r1); tap(r1)
        // Once the row is picked the counter moves off zero; after the switch to the sell side
        // below it is back at 0 / 3.
        see("1 / 3")
        tap(s(R.string.call_setup_get_list))
        see(s(R.string.call_setup_usde_short))
        // started() drains every start recorded so far, so an empty list means the balance check
        // kept the board from opening.
        assertEquals(emptyList<Intent>(), started())

        // The same row is picked again on the sell side, since the counter there starts from zero.
        tap(s(R.string.call_setup_sell_list)); see("0 / 3"); tap(r1)
        tap(s(R.string.call_setup_get_list))
        val board = waitStarted(CallListActivity::class.java)
        // The side and the list of ranges are paired so that one assertion checks both extras; the
        // !! fails the test if the ranges extra is absent.
        assertEquals("SELL" to listOf("R1"), board.getStringExtra("com.zenravio.exchange.BOARD_SIDE") to board.getStringArrayExtra("com.zenravio.exchange.BOARD_RANGES")!!.toList())
    }

    @Test
    fun suspendedCollateralShutsTheBoardButtonAndSaysWhy() {
        val master = member("MASTER")
        stub.setCollateralSuspended(master)
        signedIn(master)
        start<CallSetupActivity>(Intent(app, CallSetupActivity::class.java))
        see(s(R.string.call_setup_collateral_blocked))
        tap(s(R.string.call_setup_sell_list)); tap(r1)
        compose.onNodeWithText(s(R.string.call_setup_get_list)).assertIsNotEnabled()
    }

    @Test
    fun mainScreensRedirectByGrade() {
        signedIn(member("GENERAL"))
        start<CallSetupActivity>(Intent(app, CallSetupActivity::class.java))
        // Only the two task flags are masked out of the Intent's flags, so other flags on the
        // OrderActivity start do not affect the check; both must be set for the values to be
        // equal.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            waitStarted(OrderActivity::class.java).flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        signedIn(member("SPECIAL"))
        // A SPECIAL member opening the order screen is expected to be moved to call setup instead.
        start<OrderActivity>(Intent(app, OrderActivity::class.java))
        waitStarted(CallSetupActivity::class.java)
    }
}
