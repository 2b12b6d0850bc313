/*
 * Declares suspending signup calls that each return an ApiResult; one verificationId string is
 * passed to email-code checking, KYC start and status polling, and manual review, and is carried
 * by the final SignupForm.
 */
package com.zenravio.exchange.api

/** 개통: 아이디 확인, 이메일 코드, KYC, 제출. */
interface SignupApi {
    suspend fun checkLoginId(loginId: String): ApiResult<LoginIdCheck>
    suspend fun sendEmailCode(email: String): ApiResult<EmailCode>
    suspend fun verifyEmailCode(verificationId: String, code: String): ApiResult<Unit>
    suspend fun startKyc(verificationId: String): ApiResult<SignupKycAnswer>
    suspend fun kycStatus(verificationId: String): ApiResult<SignupKycAnswer>
    suspend fun requestManualReview(verificationId: String): ApiResult<FiledApplication>
    suspend fun signup(form: SignupForm): ApiResult<SignupFiled>
}
