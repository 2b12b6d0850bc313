/*
 * Serves the signed-in user's own trade history as a HistorySource by passing history and Excel
 * export queries to a TradeApi and finding the owner through a LoginApi, both HTTP clients by
 * default.
 */
package com.zenravio.exchange.ui.history

import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.HttpTradeApi
import com.zenravio.exchange.api.LoginApi
import com.zenravio.exchange.api.TradeApi

class OwnHistory(
    private val api: TradeApi = HttpTradeApi(),
    private val login: LoginApi = HttpLoginApi(),
) : HistorySource {
    /**
     * Any non-Ok result, or an Ok with a null value, yields null.
     */
    override suspend fun whose(): String? = when (val r = login.me()) {
        is ApiResult.Ok -> r.value?.loginId
        else -> null
    }

    override suspend fun history(from: String, to: String, type: String, tz: String) = api.history(from, to, type, tz)

    override suspend fun excel(from: String, to: String, type: String, tz: String, part: Int?) =
        api.historyExcel(from, to, type, tz, part)
}
