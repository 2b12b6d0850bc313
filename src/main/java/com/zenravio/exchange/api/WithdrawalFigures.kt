package com.zenravio.exchange.api

/**
 * What closing the account will do, in the account's own numbers: its balance, the fees
 * due, the penalty and the refund.
 */
data class WithdrawalFigures(
    val balance: Usde?,
    val feesDue: Usde?,
    val penalty: Usde?,
    val refund: Usde?
)
