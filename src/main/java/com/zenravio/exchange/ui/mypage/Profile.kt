/*
 * Carries user profile data; referral codes default to empty and role may be null.
 */
package com.zenravio.exchange.ui.mypage

import com.zenravio.exchange.api.Grade

data class Profile(
    val loginId: String,
    val email: String,
    val walletAddress: String,
    val role: Grade?,
    val referrerCode: String = "",
    val referralCode: String = "",
    val otpEnabled: Boolean
)
