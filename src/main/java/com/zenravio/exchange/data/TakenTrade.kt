package com.zenravio.exchange.data

/**
 * 이 기기가 잡은 거래 하나.
 *
 * memberId는 null일 수 있다.
 */
data class TakenTrade(
    val memberId: Long?,
    val tradeId: String,
)
