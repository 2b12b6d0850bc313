/*
 * Tests the order screen on its sell side, started as the app starts it. The first test places an
 * order, waits until the seller's order feed is open on the stub, then has a separate master
 * member take it from another session. It expects the matched state and the wallet hand-off toast.
 * The second test checks that an amount below the minimum keeps the submit button disabled and
 * sends nothing, and that a waiting order can be withdrawn. The stub's call delay is saved when
 * the test object is built and put back after each test.
 */
package com.zenravio.exchange.ui

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.order.OrderActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderTest : MainScreensBase() {
    private val delay = stub.callDelaySeconds

    @After
    fun callDelay() { stub.callDelaySeconds = delay }

    /**
     * Waits for the empty own-orders line, so the screen has loaded before the side is switched to
     * sell.
     */
    private fun orderScreen(seller: String) {
        signedIn(seller)
        start<OrderActivity>(Intent(app, OrderActivity::class.java))
        see(s(R.string.order_mine_none))
        tap(s(R.string.side_sell))
    }

    /**
     * onNode needs exactly one text field on screen; the amount replaces whatever was typed
     * before.
     */
    private fun amount(text: String) = settled { compose.onNode(hasSetTextAction()).performTextReplacement(text) }

    @Test
    fun aPlacedOrderWaitsAndIsMatchedWhenAPartnerTakesIt() {
        stub.callDelaySeconds = 0
        val seller = member(usde = 100_000)
        orderScreen(seller)
        amount("500")
        tap(s(R.string.order_submit))
        see(s(R.string.match_waiting_title))
        // single() also checks that exactly one order reached the stub for this seller.
        val orderId = stub.orderIds(seller).single()
        // A subscription with no list belongs to the seller's own orders; taking the order only
        // after it exists keeps the match from happening before the screen is listening.
        until("my-orders socket open") { stub.subs.any { it.list == null && it.session.member.loginId == seller } }
        // The taker signs in over its own HTTP session, apart from the app's session, as a second
        // phone would.
        runBlocking { ok(phoneOf(member("MASTER")).take(orderId)) }
        see(s(R.string.match_matched_title))
        // The toast is the expected outcome when no wallet app is installed to receive the
        // hand-off.
        until("wallet hand-off") { toast() == s(R.string.wallet_app_missing) }
    }

    @Test
    fun anOrderBelowTheMinimumIsNotSentAndAWaitingOrderCanBeWithdrawn() {
        val seller = member(usde = 100_000)
        orderScreen(seller)
        amount("0.99")
        // 0.99 is refused on screen, so the limit is above 0.99; the next step shows that 1 is
        // accepted.
        compose.onNodeWithText(s(R.string.order_submit)).assertIsNotEnabled()
        assertEquals(emptyList<String>(), stub.orderIds(seller))

        amount("1")
        tap(s(R.string.order_submit))
        see(s(R.string.match_waiting_title))
        tap(s(R.string.match_waiting_cancel))
        see(s(R.string.order_status_cancelled))
        // The cancelled status shows first; the waiting dialog may still close afterwards, so the
        // test waits for it to go.
        until("watch dialog gone") { !shows(s(R.string.match_waiting_title)) }
    }
}
