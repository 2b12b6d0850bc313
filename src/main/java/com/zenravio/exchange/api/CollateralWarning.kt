package com.zenravio.exchange.api

/**
 * A collateral warning: its level, whether to show it, and an optional message.
 */
data class CollateralWarning(
    val level: Int,
    val show: Boolean,
    val message: String?,
)
