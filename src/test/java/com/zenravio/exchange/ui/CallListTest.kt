/*
 * Drives CallListActivity on the SELL board for range R1 as a MASTER, placing orders through the
 * stub and taking them on the screen. Before each test every WAITING order in the stub is
 * cancelled so only this test's call is listed. callDelaySeconds is read when the test class is
 * built and restored after each test, since one test shortens it.
 */
package com.zenravio.exchange.ui

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zenravio.exchange.R
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.ui.calls.CallListActivity
import com.zenravio.exchange.ui.done.TradeDoneActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallListTest : MainScreensBase() {
    private val delay = stub.callDelaySeconds

    @After
    fun callDelay() { stub.callDelaySeconds = delay }

    /** Calls that other tests left waiting would push this test's own below the fold of the list. */
    @Before
    fun emptyBoard() = synchronized(stub.lock) { stub.orders.values.filter { it.status == "WAITING" }.forEach { it.status = "CANCELLED" } }

    /**
     * Signs the caller in first, then opens the sell board filtered to range R1.
     */
    private fun board(caller: String): CallListActivity {
        signedIn(caller)
        return start(CallListActivity.open(app, Side.SELL, setOf("R1")))
    }

    @Test
    fun aCallArrivesLiveAndIsTakenIntoARunningTrade() {
        val caller = member("MASTER")
        val seller = member(usde = 100_000)
        board(caller)
        see(s(R.string.call_list_title_sell))
        until("board socket open") { stub.subs.any { it.list == "SELL" && it.session.member.loginId == caller } }
        // Waits out the reload that follows each connect, so the price seen next must come from
        // the live push.
        pause(1_000) // the reload every connect asks for is over
        // Amounts are shown with two decimals: 12_345 units appear as "123.45".
        assertFalse(shows("123.45"))
        val orderId = stub.placeOrder(seller, "SELL", 12_345)
        see("123.45")
        tap("123.45")
        see(s(R.string.phase_ready))
        tap(s(R.string.accept_button))
        see(s(R.string.call_trade_running_title))
        assertNotNull(stub.tradeOf(orderId))
        // No wallet app is installed, so taking the trade ends with the wallet-missing toast.
        assertEquals(s(R.string.wallet_app_missing), toast())
    }

    @Test
    fun aTakenTradeCompletedAfterAnIncidentRaisesTheTradeCompleteScreen() {
        val seller = member(usde = 100_000)
        // Placed before the board opens, so the call comes from the first load rather than the
        // socket.
        val orderId = stub.placeOrder(seller, "SELL", 45_600)
        val screen = board(member("MASTER"))
        see("456.00"); tap("456.00"); see(s(R.string.phase_ready))
        tap(s(R.string.accept_button))
        see(s(R.string.call_trade_running_title))
        val tradeId = stub.tradeOf(orderId)!!
        // After the incident stage the screen shows the problem; completion then starts
        // TradeDoneActivity with the trade id and finishes the board.
        stub.advanceTrade(tradeId, "incident")
        see(s(R.string.problem_detected))
        stub.advanceTrade(tradeId, "completed")
        assertEquals(tradeId, waitStarted(TradeDoneActivity::class.java).getStringExtra("com.zenravio.exchange.DONE_TRADE_ID"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aCallCountsDownToReadyAndOneTakenMeanwhileFailsThenTheMemberStopsReceiving() {
        // A 2-second delay and callableNow = false make the call arm first, with accept disabled,
        // before it turns ready.
        stub.callDelaySeconds = 2
        val seller = member(usde = 100_000)
        val orderId = stub.placeOrder(seller, "SELL", 70_000, callableNow = false)
        val screen = board(member("MASTER"))
        see("700.00")
        tap("700.00")
        see(s(R.string.phase_arming))
        compose.onNodeWithText(s(R.string.accept_button)).assertIsNotEnabled()
        see(s(R.string.phase_ready))
        val other = phoneOf(member("MASTER"))
        // Another MASTER takes the order through the API, so this screen's accept fails with
        // error_call_taken.
        runBlocking { ok(other.take(orderId)) }
        tap(s(R.string.accept_button))
        see(s(R.string.error_call_taken))
        tap(s(R.string.cancel))
        // settled retries the click on the first stop-receiving button, which closes the board.
        settled { compose.onAllNodesWithText(s(R.string.calls_stop_receiving))[0].performClick() }   // an empty board repeats it
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aHaltRefusesTheAcceptAndItsEndMakesTheCallReadyAgain() {
        val seller = member(usde = 100_000)
        stub.placeOrder(seller, "SELL", 30_000)
        board(member("MASTER"))
        see("300.00"); tap("300.00"); see(s(R.string.phase_ready))
        // While halted the accept is refused with the halt message; resume runs in finally, and
        // the call is ready again afterwards.
        stub.halt()
        try {
            tap(s(R.string.accept_button))
            see(s(R.string.srv_exchange_halted__server_maintenance))
        } finally {
            stub.resume()
        }
        see(s(R.string.phase_ready))
    }
}
