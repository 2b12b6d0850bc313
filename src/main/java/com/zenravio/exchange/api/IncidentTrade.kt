package com.zenravio.exchange.api

/** A trade of the signed-in account that is in incident, with the time the incident was recorded. */
data class IncidentTrade(val trade: TradeView, val incidentAt: Long?)
