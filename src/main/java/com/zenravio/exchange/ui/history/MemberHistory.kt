/*
 * Serves one member's trade history by passing each query's period, type, time zone and export
 * part, along with the fixed member id, to the organization API.
 */
package com.zenravio.exchange.ui.history

import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpOrganizationApi
import com.zenravio.exchange.api.OrganizationApi
import com.zenravio.exchange.api.TradeHistory

class MemberHistory(
    private val memberId: Long,
    private val loginId: String,
    private val organization: OrganizationApi = HttpOrganizationApi(),
) : HistorySource {
    /**
     * Returns the stored login id without any call, so it is never null, which narrows the
     * interface's nullable return type.
     */
    override suspend fun whose(): String = loginId
    override suspend fun history(from: String, to: String, type: String, tz: String): ApiResult<TradeHistory> =
        organization.memberHistory(memberId, from, to, type, tz)
    override suspend fun excel(
        from: String, to: String, type: String, tz: String, part: Int?,
    ): ApiResult<ByteArray> = organization.memberHistoryExcel(memberId, from, to, type, tz, part)
}
