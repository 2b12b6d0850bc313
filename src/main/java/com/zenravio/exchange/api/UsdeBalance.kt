/*
 * Holds a wallet's exact Usde balance, with an optional server timestamp.
 */
package com.zenravio.exchange.api

data class UsdeBalance(
    val walletAddress: String,
    val balance: Usde,
    val serverTime: Long?
)
