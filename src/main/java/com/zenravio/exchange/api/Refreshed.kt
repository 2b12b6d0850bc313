package com.zenravio.exchange.api

/** 갱신에 성공한 결과. */
data class Refreshed(
    val token: String,
    val expiresAt: Long?,
    val refreshToken: String,
    val refreshExpiresAt: Long?,
    val member: Me?,
    val collateralWarning: CollateralWarning?,
)
