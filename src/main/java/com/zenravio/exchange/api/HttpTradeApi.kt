/*
 * Implements each TradeApi call as one request through the shared ExchangeHttp, turning JSON
 * replies into the app's trade models wrapped in ApiResult. The JSON methods pass a relative path,
 * plus query parameters or a JSON body where needed, and a lambda that builds the model from the
 * reply's JSONObject. historyExcel instead uses download and returns the raw bytes. List replies
 * fall back to an empty list when their array key is absent.
 */
package com.zenravio.exchange.api

import org.json.JSONObject

/** The live [TradeApi], on the shared [ExchangeHttp]. */
class HttpTradeApi(private val http: ExchangeHttp = ExchangeHttp.shared) : TradeApi {
    override suspend fun ranges(): ApiResult<TradeRanges> =
        http.get("api/v1/app/trade/ranges") { readRanges(it) }

    /**
     * The ranges list is sent as one comma-joined value, so ["A","B"] becomes "A,B". A missing
     * "orders" array yields no orders, and optBoolean makes hasMore false when that key is absent.
     */
    override suspend fun calls(list: Side, ranges: List<String>, after: String?): ApiResult<CallBoard> =
        http.get(
            "api/v1/app/calls",
            query = mapOf(
                "list" to list.name,
                "ranges" to ranges.joinToString(","),
                "after" to after,
            ),
        ) { json ->
            CallBoard(
                serverTime = json.getLong("serverTime"),
                callDelaySeconds = json.getInt("callDelaySeconds"),
                list = Side.from(json.str("list")),
                ranges = json.strings("ranges"),
                orders = json.optJSONArray("orders")?.let { arr ->
                    (0 until arr.length()).map { i -> readCall(arr.getJSONObject(i)) }
                } ?: emptyList(),
                hasMore = json.optBoolean("hasMore"),
            )
        }

    override suspend fun take(orderId: String): ApiResult<TradeView> =
        http.post("api/v1/app/calls/$orderId/take") { readTrade(it) }

    /**
     * The body carries side as the enum name and amount in its wire form, for example {"side":
     * "BUY", "amount": ...}.
     */
    override suspend fun placeOrder(side: Side, amount: Usde): ApiResult<OrderView> =
        http.post("api/v1/app/orders", body = JSONObject().put("side", side.name).put("amount", amount.wire())) { readOrder(it) }

    override suspend fun myOrders(): ApiResult<List<OrderView>> =
        http.get("api/v1/app/orders") { json ->
            json.optJSONArray("orders")?.let { arr -> (0 until arr.length()).map { i -> readOrder(arr.getJSONObject(i)) } } ?: emptyList()
        }

    override suspend fun cancelOrder(orderId: String): ApiResult<OrderView> =
        http.post("api/v1/app/orders/$orderId/cancel") { readOrder(it) }

    override suspend fun trade(tradeId: String): ApiResult<TradeView> =
        http.get("api/v1/app/trades/$tradeId") { readTrade(it) }

    override suspend fun history(from: String?, to: String?, type: String?, tz: String?): ApiResult<TradeHistory> =
        http.get(
            "api/v1/app/trades/history",
            query = mapOf("from" to from, "to" to to, "type" to type, "tz" to tz),
        ) { json -> readTradeHistory(json) }

    /**
     * part is sent as text when given and left null otherwise; the other filters are the same as
     * in history.
     */
    override suspend fun historyExcel(from: String?, to: String?, type: String?, tz: String?, part: Int?): ApiResult<ByteArray> =
        http.download(
            "api/v1/app/trades/history/excel",
            query = mapOf("from" to from, "to" to to, "type" to type, "tz" to tz, "part" to part?.toString()),
        )

    override suspend fun usdeBalance(): ApiResult<UsdeBalance> =
        http.get("api/v1/app/usde-balance") {
            // walletAddress is required, while serverTime stays null when the response has no
            // serverTime.
            UsdeBalance(
                walletAddress = it.reqStr("walletAddress"),
                balance = usde(it, "balance"),
                serverTime = it.longOrNull("serverTime"),
            )
        }

    override suspend fun tradesInIncident(): ApiResult<List<IncidentTrade>> =
        http.get("api/v1/app/trades/in-incident") { json ->
            json.optJSONArray("trades")?.let { a ->
                (0 until a.length()).map {
                    // Each array entry is both the trade and the holder of its own incidentAt,
                    // which stays null when that key is missing.
                    val o = a.getJSONObject(it)
                    IncidentTrade(readTrade(o), o.longOrNull("incidentAt"))
                }
            } ?: emptyList()
        }

    /**
     * The ?.let makes the result null whenever objOrNull gives null for "trade", so callers must
     * handle having no trade in progress; myPart and incidentAt come from that trade object, not
     * the outer reply.
     */
    override suspend fun tradeInProgress(): ApiResult<InProgressTrade?> =
        http.get("api/v1/app/trades/in-progress") { json ->
            json.objOrNull("trade")?.let { t -> InProgressTrade(readTrade(t), t.str("myPart"), t.longOrNull("incidentAt")) }
        }
}
