/*
 * Declares suspend calls for password and OTP login, OTP reset, member lookup, logout and refresh
 * token rotation, each wrapping its outcome in ApiResult.
 */
package com.zenravio.exchange.api

/**
 * 로그인·세션을 다루는 계약.
 */
interface LoginApi {
    /**
     * All three calls that return LoginAnswer accept an optional autoSignInKey, which defaults to
     * null.
     */
    suspend fun login(loginId: String, password: String, autoSignInKey: String? = null): ApiResult<LoginAnswer>
    suspend fun loginOtp(otpTicket: String, code: String, autoSignInKey: String? = null): ApiResult<LoginAnswer>
    suspend fun me(): ApiResult<Me>
    suspend fun logout(token: String): ApiResult<Unit>

    /** 리프레시 토큰 회전. */
    suspend fun refresh(refreshToken: String): ApiResult<Refreshed>

    suspend fun otpSerialKey(otpTicket: String): ApiResult<String>
    suspend fun otpResetCode(otpTicket: String): ApiResult<EmailCode>
    /**
     * Besides the otpTicket, the reset also needs a verificationId and a code.
     */
    suspend fun otpReset(
        otpTicket: String, verificationId: String, code: String, autoSignInKey: String? = null,
    ): ApiResult<LoginAnswer>
}
