package com.zenravio.exchange.api

import com.zenravio.exchange.data.Renewal

/**
 * Implementations that cannot refresh leave renew at its NotPossible default.
 */
interface SessionSource {
    fun token(): String?

    /** [sent] 토큰으로 401을 받았을 때 세션을 끝낼지 판정한다. */
    fun endOn401(sent: String?): Boolean

    /** [sent] 토큰의 갱신을 시도한다. 기본 구현은 갱신할 수 없다고 답한다. */
    suspend fun renew(sent: String): Renewal = Renewal.NotPossible

    fun close()
}
