// Stand-in for the exchange backend's trading side: ranges, the call board, orders matched between
// members into trades with their stages, USDE balances, trade history with its Excel parts, and the
// order-book WebSocket (board and "mine" channels) that api/HttpOrderBookSocket listens to.
package com.zenravio.stubs.exchange

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject

/**
 * Serves the trading routes of ExchangeStub from in-memory orders, trades and members, looking up
 * the calling member with who() before reading any other input. Each route then runs its refuse
 * checks in sequence before it changes anything. Placing an order or taking a call updates the
 * orders and trades maps, and board() and mine() send those events to open sockets: board() to
 * sockets whose list matches the order's side and whose ranges cover its amount, and mine() to the
 * order owner's sockets opened without list or ranges. advance() moves a trade between stages and
 * changes both USDE balances only when the trade completes. History keeps completed trades from at
 * most the last 12 months in the requested zone, and the Excel output is split into parts of
 * excelPartRows rows.
 */
internal val STAGES = listOf("awaiting_signatures", "proof_partial", "inspecting", "completing", "awaiting_proof", "completed", "cancelled", "incident")
private val DATE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

internal fun ExchangeStub.tradeRoutes() {
    on("GET", "trade/ranges") {
        who()
        obj("ranges" to arr(bands.map { obj("code" to it.code, "min" to u(it.min), "max" to u(it.max)) }),
            "maxRanges" to bands.size, "orderMin" to u(orderMin), "orderMax" to u(orderMax),
            "callDelaySeconds" to callDelaySeconds, "serverTime" to now())
    }

    on("GET", "calls") {
        val m = who()
        val list = boardList(query("list"))
        val codes = boardRanges(query("ranges"))
        callerGate(m)
        val all = orders.values.filter { it.status == "WAITING" && it.side == list && it.member !== m && inBands(it.amount, codes) }
            .sortedWith(compareBy({ it.createdAt }, { seqOf(it.id) }))
        val cursor = query("after")?.let { orders[it] }
        val rest = if (cursor == null) all
        else all.filter { it.createdAt > cursor.createdAt || (it.createdAt == cursor.createdAt && seqOf(it.id) > seqOf(cursor.id)) }
        val page = rest.take(pageSize)
        obj("serverTime" to now(), "callDelaySeconds" to callDelaySeconds, "list" to list, "ranges" to arr(codes),
            "orders" to arr(page.map { callJson(it) }), "hasMore" to (rest.size > page.size))
    }

    on("POST", "calls/{orderId}/take") {
        val m = who()
        haltGate()
        penaltyGate(m)
        callerGate(m)
        val o = orders[param("orderId")] ?: refuse(404, "not_found", "No such call.", "not_found.call_found")
        if (o.member === m) refuse(409, "conflict", "You can't take your own order.")
        if (o.status != "WAITING") refuse(409, "order_taken", "Someone else took this call first.")
        if (now() < o.callableAt) refuse(409, "call_too_early", "This call can't be taken yet.")
        if (activeTrade(m) != null) refuse(409, "member_busy", "Finish your current trade first.", "member_busy.trade_progress_start_another")
        if (charges.any { it.member === m && it.status == "DELIVERED" })
            refuse(409, "charge_pending", "Wait until the collateral charge finishes.", "charge_pending.deposit_charge_finished_take")
        m.wallet ?: refuse(409, "wallet_address_required", "Register a wallet address first.")
        val fee = feeOf(o.amount)
        if (o.side == "BUY" && m.usde < o.amount + fee)
            refuse(409, "insufficient_balance", "Your USDE balance is less than the deposit.", "insufficient_balance.usde_balance_less_deposit")
        val t = Trade("t-${nextId()}", o, m, fee, now(), now() + signWindowMs)
        trades[t.id] = t
        o.status = "MATCHED"
        o.matchedAt = t.matchedAt
        o.trade = t
        board(o, "order_matched")
        mine(o.member, obj("event" to "my_order_matched", "orderId" to o.id, "tradeId" to t.id))
        push(o.member, "ORDER_MATCHED", "Order matched", "Your ${o.side} order of ${disp(o.amount)} USDE was matched.")
        tradeJson(t, m)
    }

    on("POST", "orders") {
        val m = who()
        haltGate()
        penaltyGate(m)
        val side = str("side").takeIf { it == "BUY" || it == "SELL" } ?: refuse(400, "bad_request", "side is BUY or SELL.", "bad_request.side_buy_sell")
        val amount = amount("amount")
        if (m.grade != "GENERAL") refuse(403, "grade_not_allowed", "Partners and their members take calls instead.")
        if (amount < orderMin || amount > orderMax)
            refuse(400, "amount_out_of_range", "Orders are between ${disp(orderMin)} and ${disp(orderMax)} USDE.",
                "amount_out_of_range.amount_between_0_1", disp(orderMin), disp(orderMax))
        m.wallet ?: refuse(409, "wallet_address_required", "Register a wallet address first.")
        if (orders.values.any { it.member === m && it.status == "WAITING" }) refuse(409, "already_ordered", "You already have a waiting order.")
        if (activeTrade(m) != null) refuse(409, "member_busy", "Finish your current trade first.", "member_busy.trade_progress_start_another")
        if (side == "SELL" && m.usde < amount)
            refuse(409, "insufficient_balance", "Your USDE balance is less than the amount.", "insufficient_balance.usde_balance_less_amount")
        orderJson(newOrder(m, side, amount, now()))
    }

    on("GET", "orders") {
        val m = who()
        obj("orders" to arr(orders.values.filter { it.member === m }.reversed().map { orderJson(it) }))
    }

    on("POST", "orders/{orderId}/cancel") {
        val m = who()
        val o = orders[param("orderId")]?.takeIf { it.member === m } ?: refuse(404, "not_found", "No such order.")
        if (o.status != "WAITING") refuse(409, "order_not_waiting", "The order is no longer waiting.")
        o.status = "CANCELLED"
        o.cancelledAt = now()
        board(o, "order_cancelled")
        orderJson(o)
    }

    on("GET", "trades/in-progress") {
        val m = who()
        obj("trade" to activeTrade(m)?.let { tradeJson(it, m).put("incidentAt", it.incidentAt) })
    }

    on("GET", "trades/in-incident") {
        val m = who()
        obj("trades" to arr(trades.values.filter { it.stage == "incident" && party(it, m) }.map { tradeJson(it, m).put("incidentAt", it.incidentAt) }))
    }

    on("GET", "trades/history") { val m = who(); historyJson(historyCut(m, this), m) }

    on("GET", "trades/history/excel") { val m = who(); historyXlsx(historyCut(m, this), m, query("part")) }

    on("GET", "trades/{tradeId}") {
        val m = who()
        val t = trades[param("tradeId")]?.takeIf { party(it, m) } ?: refuse(404, "not_found", "No such trade.", "not_found.trade")
        tradeJson(t, m)
    }

    on("GET", "usde-balance") {
        val m = who()
        val wallet = m.wallet ?: refuse(409, "wallet_address_required", "Register a wallet address first.")
        obj("walletAddress" to wallet, "balance" to u(m.usde), "serverTime" to now())
    }
}

private fun seqOf(id: String) = id.substringAfter('-').toLongOrNull() ?: 0L

internal fun ExchangeStub.feeOf(amount: Long) = (amount * feeBp / 10_000).coerceAtLeast(1)

private fun ExchangeStub.boardList(list: String?): String =
    list?.takeIf { it == "BUY" || it == "SELL" } ?: refuse(400, "bad_request", "list is BUY or SELL.", "bad_request.side_buy_sell")

private fun ExchangeStub.boardRanges(raw: String?): List<String> {
    val codes = raw.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.distinct()
    if (codes.isEmpty() || codes.any { c -> bands.none { it.code == c } })
        refuse(400, "bad_request", "Unknown trade range.", "bad_request.trade_range_code")
    return codes
}

private fun ExchangeStub.inBands(amount: Long, codes: List<String>) =
    bands.any { it.code in codes && amount >= it.min && amount <= it.max }

private fun ExchangeStub.callerGate(m: Member) {
    if (m.grade == "GENERAL") refuse(403, "grade_not_allowed", "Only partners and their members take calls.", "grade_not_allowed.general_members_post_call")
    when (val gate = callGate(m)) {
        null -> Unit
        "not_in_organization" -> refuse(403, gate, "You are not in a partner's organization.")
        "withdrawal_pending" -> refuse(403, gate, "The partner's withdrawal is pending.")
        "collateral_not_active" -> refuse(403, gate, "The partner's collateral is not active yet.")
        "collateral_suspended" -> refuse(403, gate, "The partner's collateral is suspended.")
        else -> refuse(403, gate, "The partner is suspended.")
    }
}

internal fun party(t: Trade, m: Member) = t.caller === m || t.order.member === m

internal fun ExchangeStub.newOrder(m: Member, side: String, amount: Long, createdAt: Long): Order {
    val o = Order("o-${nextId()}", m, side, amount, createdAt, createdAt + callDelaySeconds * 1000L)
    orders[o.id] = o
    board(o, "order_created")
    return o
}

private fun ExchangeStub.callJson(o: Order): JSONObject {
    val fee = feeOf(o.amount)
    return obj("orderId" to o.id, "side" to o.side, "amount" to u(o.amount), "createdAt" to o.createdAt, "callableAt" to o.callableAt,
        "fee" to u(fee), "callAmount" to u(if (o.side == "BUY") o.amount + fee else o.amount - fee),
        "callAmountKind" to if (o.side == "BUY") "deposit" else "receive")
}

private fun orderJson(o: Order) = obj(
    "orderId" to o.id, "side" to o.side, "amount" to u(o.amount), "status" to o.status, "source" to "APP",
    "createdAt" to o.createdAt, "matchedAt" to o.matchedAt, "cancelledAt" to o.cancelledAt, "closedAt" to o.closedAt,
    "trade" to o.trade?.let { obj("tradeId" to it.id, "stage" to it.stage, "inIncident" to (it.stage == "incident"), "throughIncident" to it.throughIncident) },
)

internal fun ExchangeStub.tradeJson(t: Trade, viewer: Member): JSONObject = obj(
    "tradeId" to t.id, "orderId" to t.order.id, "myRole" to if (t.buyer === viewer) "buyer" else "seller",
    "stage" to t.stage, "cancelCause" to t.cancelCause, "depositType" to if (t.order.side == "BUY") "start_sell" else "start_buy",
    "amount" to u(t.amount), "fee" to u(t.fee), "depositAmount" to u(t.deposit), "matchedAt" to t.matchedAt,
    "signDeadline" to t.signDeadline.takeIf { t.stage == "awaiting_signatures" },
    "completedAt" to t.completedAt, "cancelledAt" to t.cancelledAt,
    "paymentWindow" to t.signDeadline.takeIf { t.stage == "awaiting_signatures" }?.let {
        obj("deadline" to it, "remainingSec" to ((it - now()) / 1000).coerceAtLeast(0), "extendsUsed" to 0, "extendsLeft" to 0, "extendPending" to false)
    },
    "serverTime" to now(), "throughIncident" to t.throughIncident,
)

internal fun nextStage(t: Trade): String = when (t.stage) {
    "awaiting_signatures", "proof_partial", "awaiting_proof" -> "inspecting"
    "inspecting", "incident" -> "completing"
    "completing" -> "completed"
    else -> error("trade ${t.id} is ${t.stage}")
}

/** Moves [t] to [stage]; completion settles the USDE between the two wallets. */
internal fun ExchangeStub.advance(t: Trade, stage: String, at: Long = now()) {
    require(stage in STAGES) { "stage $stage" }
    check(!t.ended) { "trade ${t.id} is already ${t.stage}" }
    when (stage) {
        "cancelled" -> return cancelTradeNow(t, "ADMIN")
        "incident" -> {
            t.throughIncident = true
            t.incidentAt = at
        }
        "completed" -> {
            t.completedAt = at
            t.seller.usde -= t.deposit
            t.buyer.usde += t.received
            push(t.order.member, "TRADE_COMPLETED", "Trade completed", "Your ${t.order.side} order of ${disp(t.amount)} USDE completed.")
        }
    }
    t.stage = stage
    t.stageAt = at
}

internal fun ExchangeStub.cancelTradeNow(t: Trade, cause: String) {
    if (t.ended) return
    t.stage = "cancelled"
    t.cancelledAt = now()
    t.stageAt = now()
    t.cancelCause = cause
    t.order.status = "CLOSED"
    t.order.closedAt = now()
    board(t.order, "order_closed")
}

// ---- history ----

internal class HistoryCut(val from: LocalDate, val to: LocalDate, val earliest: LocalDate, val type: String, val zone: ZoneId, val trades: List<Trade>)

internal fun ExchangeStub.zoneOf(tz: String?): ZoneId =
    runCatching { ZoneId.of(tz ?: "UTC") }.getOrElse { refuse(400, "bad_request", "Unknown time zone.", "bad_request.time_zone") }

internal fun dateOf(ms: Long, zone: ZoneId): LocalDate = Instant.ofEpochMilli(ms).atZone(zone).toLocalDate()

internal fun ExchangeStub.dateParam(call: StubCall, name: String, default: LocalDate): LocalDate =
    call.query(name)?.let { runCatching { LocalDate.parse(it) }.getOrElse { refuse(400, "bad_request", "Dates are yyyy-MM-dd.", "bad_request.dates_yyyy_mm_dd") } }
        ?: default

/** The completed trades of [m] the history filters of [call] select, newest first. */
internal fun ExchangeStub.historyCut(m: Member, call: StubCall): HistoryCut {
    val zone = zoneOf(call.query("tz"))
    val today = dateOf(now(), zone)
    val earliest = today.minusMonths(12)
    val from = dateParam(call, "from", today).let { if (it < earliest) earliest else it }
    val to = dateParam(call, "to", today)
    if (to < from) refuse(400, "bad_request", "The end date is before the start date.", "bad_request.end_date_start_date")
    val type = call.query("type") ?: "ALL"
    if (type !in setOf("ALL", "BUY", "SELL")) refuse(400, "bad_request", "type is ALL, BUY or SELL.", "bad_request.type_all_buy_sell")
    val picked = trades.values.filter {
        it.stage == "completed" && party(it, m) && dateOf(it.completedAt!!, zone) in from..to && (type == "ALL" || it.sideOf(m) == type)
    }.sortedByDescending { it.completedAt }
    return HistoryCut(from, to, earliest, type, zone, picked)
}

private fun historyRow(i: Int, t: Trade, m: Member, zone: ZoneId): JSONObject {
    val other = if (t.buyer === m) t.seller else t.buyer
    return obj("no" to i + 1, "tradeId" to t.id, "type" to t.sideOf(m), "amount" to u(t.amount), "at" to t.completedAt,
        "dateTime" to DATE_TIME.format(Instant.ofEpochMilli(t.completedAt!!).atZone(zone)),
        "counterpartId" to other.loginId.take(3) + "****",
        "feeNote" to if (t.caller === m) (if (t.order.side == "BUY") "included" else "deducted") else null)
}

internal fun ExchangeStub.historyJson(cut: HistoryCut, m: Member): JSONObject {
    val total = cut.trades.size
    return obj("from" to cut.from.toString(), "to" to cut.to.toString(), "earliest" to cut.earliest.toString(), "type" to cut.type,
        "trades" to arr(cut.trades.take(historyRowLimit).mapIndexed { i, t -> historyRow(i, t, m, cut.zone) }),
        "totalAmount" to u(cut.trades.sumOf { it.amount }), "months" to 12, "truncated" to (total > historyRowLimit),
        "rowLimit" to historyRowLimit, "timeZone" to cut.zone.id, "totalCount" to total,
        "excelParts" to partsOf(total), "excelPartRows" to excelPartRows)
}

internal fun ExchangeStub.partsOf(rows: Int) = ((rows + excelPartRows - 1) / excelPartRows).coerceAtLeast(1)

/** The rows of Excel [part] (1-based) out of [rows]; no part is only allowed when there is one. */
internal fun <T> ExchangeStub.partOf(rows: List<T>, part: String?): List<T> {
    val parts = partsOf(rows.size)
    val k = part?.toIntOrNull() ?: if (part == null && parts == 1) 1 else refuse(400, "bad_request", "Choose an Excel part.", "bad_request.excel_part")
    if (k !in 1..parts) refuse(400, "bad_request", "No such Excel part.", "bad_request.excel_part")
    return rows.drop((k - 1) * excelPartRows).take(excelPartRows)
}

internal fun ExchangeStub.historyXlsx(cut: HistoryCut, m: Member, part: String?): ByteArray {
    val rows = partOf(cut.trades.mapIndexed { i, t -> historyRow(i, t, m, cut.zone) }, part).map {
        listOf(it.getInt("no"), it.getString("dateTime"), it.getString("type"), it.getString("amount").toLong() / 100.0,
            it.optString("counterpartId"), it.getString("tradeId"))
    }
    return Xlsx.write("History", listOf(listOf("No", "Date/Time (${cut.zone.id})", "Type", "Amount (USDE)", "Counterpart", "Trade ID")) + rows)
}

// ---- order-book socket ----

internal fun ExchangeStub.socket(call: StubCall): MockResponse {
    val s = sessionOf(call.bearer)
    val list = call.query("list")
    val board = list != null || call.query("ranges") != null
    val codes = if (board) boardRanges(call.query("ranges")) else emptyList()
    if (board) {
        boardList(list)
        if (s.member.grade == "GENERAL") refuse(403, "grade_not_allowed", "Only partners and their members see the board.")
        haltGate()
    }
    val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (s.state == "active") subs += Sub(webSocket, s, if (board) list else null, codes)
            else {
                webSocket.send(obj("event" to "signed_in_elsewhere").toString())
                webSocket.close(4001, "signed in elsewhere")
            }
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            subs.removeIf { it.ws === webSocket }
            webSocket.close(code, null)
        }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { subs.removeIf { it.ws === webSocket } }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { subs.removeIf { it.ws === webSocket } }
    }
    return MockResponse().withWebSocketUpgrade(listener)
}

internal fun ExchangeStub.board(o: Order, event: String) {
    val msg = obj("event" to event, "orderId" to o.id, "side" to o.side, "amount" to u(o.amount),
        "createdAt" to o.createdAt, "callableAt" to o.callableAt, "at" to now()).toString()
    subs.filter { it.list == o.side && inBands(o.amount, it.ranges) }.forEach { runCatching { it.ws.send(msg) } }
}

internal fun ExchangeStub.mine(m: Member, msg: JSONObject) {
    subs.filter { it.list == null && it.session.member === m && it.session.state == "active" }.forEach { runCatching { it.ws.send(msg.toString()) } }
}
