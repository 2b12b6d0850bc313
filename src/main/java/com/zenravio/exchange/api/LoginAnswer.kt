/*
 * Carries the outcome of a login step (OTP ticket and expiry, access and refresh tokens, next
 * screen and member); the trailing fields default to null, so callers may omit them.
 */
package com.zenravio.exchange.api

/**
 * 로그인 결과.
 */
data class LoginAnswer(
    val otpRequired: Boolean,
    val otpTicket: String?,
    val otpTicketExpiresAt: Long?,
    val token: String?,
    val expiresAt: Long?,
    val nextScreen: NextScreen,
    val member: Me?,
    val collateralWarning: CollateralWarning?,
    val otpReleased: Boolean,
    val refreshToken: String? = null,
    val refreshExpiresAt: Long? = null,
    val passwordTicket: PasswordTicket? = null,
    /** 서버가 발급한 자동 로그인 핸들. */
    val autoSignInHandle: String? = null,
) {
    /**
     * False when member is null; true only when the status is exactly "SUSPENDED".
     */
    val suspended: Boolean get() = member?.status == "SUSPENDED"
}
