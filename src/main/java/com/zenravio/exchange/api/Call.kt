/*
 * Describes one callable order; fee, callAmount and callAmountKind default to null when not
 * supplied.
 */
package com.zenravio.exchange.api

data class Call(
    val orderId: String,
    val side: Side,
    val amount: Usde,
    val createdAt: Long,
    val callableAt: Long,
    val fee: Usde? = null,
    val callAmount: Usde? = null,
    val callAmountKind: CallAmountKind? = null,
)
