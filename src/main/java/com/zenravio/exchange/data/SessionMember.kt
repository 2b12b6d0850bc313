package com.zenravio.exchange.data

import com.zenravio.exchange.api.Grade

/**
 * The slice of a sign-in response the app reads back later: the member's id, the grade and
 * whether OTP is registered, held beside the token.
 */
data class SessionMember(
    val memberId: Long,
    val grade: Grade?,
    val otpRegistered: Boolean? = null,
)
