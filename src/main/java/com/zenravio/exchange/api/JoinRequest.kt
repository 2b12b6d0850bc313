package com.zenravio.exchange.api

/** One join request. */
data class JoinRequest(
    val requestId: Long,
    val memberId: Long,
    val loginId: String,
    val status: String,
    val requestedAt: Long?,
)
