/*
 * Records a referral code and, when known, its request time.
 */
package com.zenravio.exchange.api

data class WaitingReferral(
    val referralCode: String,
    val requestedAt: Long?
)
