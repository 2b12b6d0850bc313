package com.zenravio.exchange.data

/**
 * The kept automatic door: the server's key handle and the keyring alias of
 * its key.
 */
data class KeptAuto(
    val keyHandle: String,
    val alias: String,
)
