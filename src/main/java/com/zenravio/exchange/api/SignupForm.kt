package com.zenravio.exchange.api

/** 개통 제출에 필요한 정보 묶음. */
data class SignupForm(
    val loginId: String,
    val password: String,
    val email: String,
    val verificationId: String,
    val referralCode: String?,
    val manualReview: Boolean = false,
)
