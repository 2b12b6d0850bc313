package com.zenravio.exchange.api

/** 푸시 기기 토큰 등록. */
interface PushTokenApi {
    /**
     * Success carries no payload, so only the result's outcome matters.
     */
    suspend fun register(token: String): ApiResult<Unit>
}
