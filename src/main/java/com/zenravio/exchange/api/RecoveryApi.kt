package com.zenravio.exchange.api

/** 계정 복구: 이메일 코드 발송·확인 뒤 아이디 찾기/임시 비밀번호. */
interface RecoveryApi {
    suspend fun sendCode(email: String, loginId: String? = null): ApiResult<EmailCode>
    suspend fun verifyCode(verificationId: String, code: String): ApiResult<Unit>
    /**
     * Meant for use after verifyCode succeeds with this same verificationId.
     */
    suspend fun findLoginId(verificationId: String): ApiResult<String>
    suspend fun temporaryPassword(verificationId: String, loginId: String): ApiResult<Unit>
}
