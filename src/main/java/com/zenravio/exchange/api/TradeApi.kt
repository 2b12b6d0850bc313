package com.zenravio.exchange.api


/**
 * Every call suspends and wraps its answer in ApiResult. Order amounts are Usde hundredths, so they
 * carry no floating-point rounding. calls, history and historyExcel take their filters as plain
 * strings, and the optional after and part default to null.
 */
interface TradeApi {
    /** The user's USDe balance. */
    suspend fun usdeBalance(): ApiResult<UsdeBalance>

    /** Places a sell or buy order for [amount]. */
    suspend fun placeOrder(side: Side, amount: Usde): ApiResult<OrderView>

    /** The user's orders. */
    suspend fun myOrders(): ApiResult<List<OrderView>>

    /** The trade currently in progress, if any. */
    suspend fun tradeInProgress(): ApiResult<InProgressTrade?>

    /** The user's trades that are in an incident. */
    suspend fun tradesInIncident(): ApiResult<List<IncidentTrade>>

    /** A single trade by its id. */
    suspend fun trade(tradeId: String): ApiResult<TradeView>

    /** Takes the order [orderId]. */
    suspend fun take(orderId: String): ApiResult<TradeView>

    /** The trade ranges and order limits. */
    suspend fun ranges(): ApiResult<TradeRanges>

    /** The call board for [side] within [ranges]; [after] continues from a given point when set. */
    suspend fun calls(side: Side, ranges: List<String>, after: String? = null): ApiResult<CallBoard>

    /** Cancels the order [orderId]. */
    suspend fun cancelOrder(orderId: String): ApiResult<OrderView>

    /** Trade history between [from] and [to] for the given [type], in the time zone [tz]. */
    suspend fun history(from: String?, to: String?, type: String?, tz: String?): ApiResult<TradeHistory>

    /** The trade history as raw Excel file bytes; [part] selects one part of a split export. */
    suspend fun historyExcel(from: String?, to: String?, type: String?, tz: String?, part: Int? = null): ApiResult<ByteArray>
}
