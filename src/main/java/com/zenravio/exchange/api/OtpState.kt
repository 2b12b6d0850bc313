package com.zenravio.exchange.api

/** One-time-password registration state. */
data class OtpState(val registered: Boolean, val pending: Boolean, val lockedUntil: Long?)
