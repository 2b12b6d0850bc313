package com.zenravio.exchange.api

/**
 * 내 정보의 앱 쪽 표현.
 */
data class Me(
    val memberId: Long,
    val loginId: String,
    val grade: Grade?,
    val status: String,
    val kycStatus: KycStatus?,
    val walletAddress: String?,
    val otpRegistered: Boolean,
    /** 비밀번호 강제 변경 대상 여부. */
    val mustChangePassword: Boolean,
    val partnerStatus: String?,
    val partnerApplicationStatus: String?,
    val collateralWarning: CollateralWarning?,
    val callGate: String? = null,
    val penaltyLocked: Boolean = false,
)
