/*
 * Collateral balance with an optional amount, optional read time and live flag.
 */
package com.zenravio.exchange.api

data class CollateralBalance(
    val amount: Usde?,
    val readAt: Long?,
    val live: Boolean,
)
