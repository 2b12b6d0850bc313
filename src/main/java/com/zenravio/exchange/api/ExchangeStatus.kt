package com.zenravio.exchange.api

/**
 * The exchange-operating state — whether the exchange is halted, and why.
 */
data class ExchangeStatus(
    /** Exchange-wide halt. */
    val halted: Boolean,
    /** The halt reason. */
    val reason: String?,
    /** When the halt began. */
    val since: Long?,
    /** The notice text. */
    val message: String?,
    val chain: String?,
    /** The server's time. */
    val serverTime: Long?,
    val session: String? = null,
)
