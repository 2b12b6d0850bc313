package com.zenravio.exchange.api

/**
 * The signed-in account's trade that is still in progress, with [myPart] naming this
 * account's side of it and [incidentAt] set when an incident was recorded.
 */
data class InProgressTrade(val trade: TradeView, val myPart: String?, val incidentAt: Long?)
