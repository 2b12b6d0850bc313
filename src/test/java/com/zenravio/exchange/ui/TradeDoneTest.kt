/*
 * Checks where the trade-done screen leads for each side of a completed trade. The order's owner
 * sees the result title, body and countdown, and then OrderActivity starts with clear-task. The
 * caller, with a saved call choice, goes back to CallListActivity with that side and range. Trades
 * are seeded at the stub, and the caller takes the order through phoneOf.
 */
package com.zenravio.exchange.ui

import android.content.Intent
import com.zenravio.exchange.R
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.data.CallChoice
import com.zenravio.exchange.data.PrefsCallChoiceStore
import com.zenravio.exchange.ui.calls.CallListActivity
import com.zenravio.exchange.ui.done.TradeDoneActivity
import com.zenravio.exchange.ui.login.ArrivalPlan
import com.zenravio.exchange.ui.order.OrderActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TradeDoneTest : MainScreensBase() {
    /** A SELL order of [seller] taken by [caller] and completed; returns the trade id. */
    private fun completedTrade(seller: String, caller: String): String {
        // A 50,000-unit SELL order, so each seller here is created with 100,000 usde.
        val orderId = stub.placeOrder(seller, "SELL", 50_000)
        val tradeId = runBlocking { ok(phoneOf(caller).take(orderId)).tradeId }
        // Completes the trade at the stub, so the screen opens on a finished trade.
        stub.advanceTrade(tradeId, "completed")
        return tradeId
    }

    @Test
    fun theOrderSideSeesTheResultCountedDownThenItsOrderMain() {
        val seller = member(usde = 100_000)
        val tradeId = completedTrade(seller, member("MASTER"))
        signedIn(seller)
        start<TradeDoneActivity>(TradeDoneActivity.handOver(app, tradeId, ArrivalPlan.NONE))
        // see is given the title, the body and "3", the countdown figure the test expects while
        // the result is shown.
        see(s(R.string.match_done_title), s(R.string.match_done_body), "3")
        val main = waitStarted(OrderActivity::class.java)
        // Masking keeps only the clear-task bit, so other flags on the intent don't affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    fun theCallerGoesBackToTheBoardItLeftOverItsCallMain() {
        val caller = member("MASTER")
        val tradeId = completedTrade(member(usde = 100_000), caller)
        // The choice is saved under the caller's stub member id. Its side and single range R1 are
        // what the board intent must carry back.
        PrefsCallChoiceStore(app).save(CallChoice(stub.memberId(caller), Side.SELL, setOf("R1")))
        signedIn(caller)
        start<TradeDoneActivity>(TradeDoneActivity.handOver(app, tradeId, ArrivalPlan.NONE))
        val board = waitStarted(CallListActivity::class.java)
        // The pair compares both extras in one assertion: SELL as the side and ["R1"] as the
        // ranges.
        assertEquals("SELL" to listOf("R1"), board.getStringExtra("com.zenravio.exchange.BOARD_SIDE") to board.getStringArrayExtra("com.zenravio.exchange.BOARD_RANGES")!!.toList())
    }
}
