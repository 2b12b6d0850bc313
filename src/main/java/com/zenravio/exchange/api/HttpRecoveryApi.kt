/*
 * Drives account recovery by email code. sendCode returns an EmailCode, and the verification id is
 * then passed to verifyCode, findLoginId and temporaryPassword. Every call in this class passes
 * false as the extra ExchangeHttp argument.
 */
package com.zenravio.exchange.api

import org.json.JSONObject

/** [RecoveryApi]의 실제 구현 (인증 없음). */
class HttpRecoveryApi(
    private val http: ExchangeHttp = ExchangeHttp.shared,
) : RecoveryApi {

    override suspend fun sendCode(email: String, loginId: String?): ApiResult<EmailCode> {
        val body = JSONObject().put("email", email)
        // The check is for null only, so an empty loginId "" is still attached.
        if (loginId != null) body.put("loginId", loginId)  // 아이디가 주어졌을 때만 첨부
        return http.post("api/v1/app/account-recovery/email-codes", body, false) { it.readEmailCode() }
    }

    override suspend fun verifyCode(verificationId: String, code: String): ApiResult<Unit> =
        http.post(
            "api/v1/app/account-recovery/email-codes/verify",
            JSONObject().put("verificationId", verificationId).put("code", code),
            false,
        ) { Unit }

    /**
     * The login id is taken with reqStr, unlike the other calls in this class, which discard the
     * response.
     */
    override suspend fun findLoginId(verificationId: String): ApiResult<String> =
        http.post(
            "api/v1/app/account-recovery/login-id",
            JSONObject().put("verificationId", verificationId),
            false,
        ) { o -> o.reqStr("loginId") }

    override suspend fun temporaryPassword(verificationId: String, loginId: String): ApiResult<Unit> =
        http.post(
            "api/v1/app/account-recovery/temporary-password",
            JSONObject().put("verificationId", verificationId).put("loginId", loginId),
            false,
        ) { Unit }
}
