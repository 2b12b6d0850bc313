package com.zenravio.exchange.api

/**
 * SMS 인증 상태/세션. status 가 VERIFIED 면 인증 완료.
 */
data class PhoneVerification(
    val verificationId: Long,
    val status: String,
    val provider: String?,
    val requestedAt: Long?,
    val expiresAt: Long?,
    val verifiedAt: Long?,
) {
    /**
     * Exact match; any other status, even lowercase, counts as unverified.
     */
    val verified: Boolean get() = status == "VERIFIED"
}
