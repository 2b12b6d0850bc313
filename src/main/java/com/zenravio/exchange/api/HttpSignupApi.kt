/*
 * Runs the signup flow: checking a login id, sending and verifying an email code, filing the
 * signup, and starting or polling KYC or asking for manual review. Each call passes false as the
 * extra ExchangeHttp argument.
 */
package com.zenravio.exchange.api

import org.json.JSONObject

/** [SignupApi]의 실제 구현 (인증 없음). */
class HttpSignupApi(
    private val http: ExchangeHttp = ExchangeHttp.shared,
) : SignupApi {

    override suspend fun checkLoginId(loginId: String): ApiResult<LoginIdCheck> =
        http.get("api/v1/app/signup/login-id-check", mapOf("loginId" to loginId), false) {
            // The raw result string is handed unchanged to LoginIdCheck.from, which chooses the
            // outcome.
            LoginIdCheck.from(it.str("result"))
        }

    override suspend fun sendEmailCode(email: String): ApiResult<EmailCode> =
        http.post("api/v1/app/signup/email-codes", JSONObject().put("email", email), false) { it.readEmailCode() }

    override suspend fun verifyEmailCode(verificationId: String, code: String): ApiResult<Unit> =
        http.post(
            "api/v1/app/signup/email-codes/verify",
            JSONObject().put("verificationId", verificationId).put("code", code),
            false,
        ) { Unit }

    /**
     * loginId, password, email and verificationId are always sent; the optional fields are added
     * only when present.
     */
    override suspend fun signup(form: SignupForm): ApiResult<SignupFiled> {
        val body = JSONObject()
            .put("loginId", form.loginId)
            .put("password", form.password)
            .put("email", form.email)
            .put("verificationId", form.verificationId)
        // 추천인코드는 선택 — 입력했을 때만 전송.
        form.referralCode?.takeIf { it.isNotBlank() }?.let { body.put("referralCode", it) }
        // manualReview is sent only when true; when false, the key is left out of the body.
        if (form.manualReview) body.put("manualReview", true)
        // getLong throws if applicationId is missing, while a missing status becomes an empty
        // string through optString.
        return http.post("api/v1/app/signup", body, false) { o ->
            SignupFiled(
                applicationId = o.getLong("applicationId"),
                status = o.optString("status"),
            )
        }
    }

    override suspend fun startKyc(verificationId: String): ApiResult<SignupKycAnswer> =
        http.post("api/v1/app/signup/kyc", JSONObject().put("verificationId", verificationId), false) { it.readSignupKyc() }

    /**
     * Uses its own status path but the same body and the same readSignupKyc mapping as startKyc.
     */
    override suspend fun kycStatus(verificationId: String): ApiResult<SignupKycAnswer> =
        http.post("api/v1/app/signup/kyc/status", JSONObject().put("verificationId", verificationId), false) { it.readSignupKyc() }

    /**
     * The result is nested under an application object; getJSONObject throws if that key is
     * absent.
     */
    override suspend fun requestManualReview(verificationId: String): ApiResult<FiledApplication> =
        http.post(
            "api/v1/app/signup/kyc/manual-review",
            JSONObject().put("verificationId", verificationId),
            false,
        ) { o -> o.getJSONObject("application").readFiled() }
}
