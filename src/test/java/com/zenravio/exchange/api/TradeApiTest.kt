/*
 * Covers trading through HttpTradeApi: a sell order placed by one member, taken by a MASTER and
 * completed into history and the Excel export, and the order-book socket delivering an order
 * placed after it connected. Both tests use one http client and switch identity by signing in
 * again.
 */
package com.zenravio.exchange.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Trading: an order taken off the board through to history, and the live order-book socket. */
@RunWith(RobolectricTestRunner::class)
class TradeApiTest : StubTest() {
    @Test
    fun orderTakenFromBoardCompletesIntoHistoryAndExcel() = run {
        val seller = member(usde = 100_000)
        val caller = member("MASTER")
        val api = HttpTradeApi(http)
        signIn(seller)
        val order = ok(api.placeOrder(Side.SELL, Usde.ofUnits(50_000)))
        // Moves the stub clock one millisecond past the call delay so the order can be called from
        // the board; with a 2-second delay that is 2_001 ms.
        stub.advanceClock(stub.callDelaySeconds * 1000L + 1)
        signIn(caller)
        // The first range code offered is used as the filter when listing sell calls.
        val range = ok(api.ranges()).ranges.first().code
        assertTrue(ok(api.calls(Side.SELL, listOf(range))).orders.any { it.orderId == order.orderId })
        val trade = ok(api.take(order.orderId))
        stub.advanceTrade(trade.tradeId, Stage.COMPLETED)
        assertEquals(Stage.COMPLETED, ok(api.trade(trade.tradeId)).stage)
        assertEquals(listOf(trade.tradeId), ok(api.history(null, null, "ALL", "UTC")).trades.map { it.tradeId })
        // The export is checked only by its first two bytes, "PK", the ZIP signature that an .xlsx
        // file starts with.
        assertEquals("PK", String(ok(api.historyExcel(null, null, "ALL", "UTC")), 0, 2, Charsets.US_ASCII))
    }

    @Test
    fun boardSocketDeliversAnOrderPlacedAfterConnecting() = run {
        val caller = member("MASTER")
        val seller = member(usde = 100_000)
        signIn(caller)
        val got = Channel<BoardEvent>(Channel.UNLIMITED)
        // The socket is collected on Dispatchers.IO into an unlimited channel, so sending never
        // blocks the socket while the test waits.
        val listening = launch(Dispatchers.IO) {
            HttpOrderBookSocket(http, exchangeEvents = events).events(Side.SELL, listOf("R1")).collect { got.send(it) }
        }
        // Connected comes first; the test then waits for the stub to list the caller's
        // subscription, because an order placed before that could be missed.
        assertEquals(BoardEvent.Connected, got.receive())
        waitUntil { stub.subs.any { it.session.member.loginId == caller } }
        val orderId = stub.placeOrder(seller, "SELL", 50_000)
        val event = got.receive() as BoardEvent.Order
        assertEquals(BoardEvent.Order.Kind.CREATED to orderId, event.kind to event.orderId)
        // Cancelling the collector ends the events flow and with it the socket.
        listening.cancel()
    }
}
