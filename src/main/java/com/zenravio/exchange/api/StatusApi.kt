package com.zenravio.exchange.api

interface StatusApi {
    /** The current exchange status. */
    suspend fun status(): ApiResult<ExchangeStatus>
}
