/*
 * Supplies whose trade history it is, the records for a from–to period, type and time zone, and
 * that same query as Excel bytes.
 */
package com.zenravio.exchange.ui.history

import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.TradeHistory

interface HistorySource {
    suspend fun whose(): String?
    suspend fun history(from: String, to: String, type: String, tz: String): ApiResult<TradeHistory>
    suspend fun excel(
        from: String, to: String, type: String, tz: String,
        part: Int? = null,
    ): ApiResult<ByteArray>
}
