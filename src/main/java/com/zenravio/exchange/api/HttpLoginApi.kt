/*
 * Sends the app's login, OTP, logout, profile and token-refresh requests through the shared
 * ExchangeHttp client and turns each JSON reply into a result type. Login-style bodies go through
 * withDevice and then withAuto, so the device id and automatic sign-in key come after the
 * credentials and are added only when present. me also reports a suspended account before it
 * returns.
 */
package com.zenravio.exchange.api

import com.zenravio.exchange.data.DeviceIds
import org.json.JSONObject

/**
 * [LoginApi]의 HTTP 구현.
 * 요청 본문에는 [deviceId]를 포함해 디바이스를 식별하고, 자동로그인 키가 있으면 autoSignInKey로 덧붙인다.
 */
class HttpLoginApi(
    private val http: ExchangeHttp = ExchangeHttp.shared,
    private val deviceId: () -> String? = { DeviceIds.current },
) : LoginApi {

    /** 요청 본문에 이 단말의 [deviceId]를 덧붙인다(식별값을 제공할 수 없으면 생략). */
    private fun JSONObject.withDevice(): JSONObject = apply {
        // The provider runs on every request instead of being read once at construction, so an id
        // that becomes available later is still sent.
        val device = deviceId()
        if (device != null) put("deviceId", device)
    }

    /** 자동로그인 키를 들고 있으면 본문에 덧붙인다(없으면 생략). */
    private fun JSONObject.withAuto(key: String?): JSONObject = apply {
        // A null key adds nothing, so the body never has an autoSignInKey set to null.
        key?.let { put("autoSignInKey", it) }
    }

    // Credentials are written first; for example, a null key with device "d1" gives a body with
    // only loginId, password and deviceId.
    override suspend fun login(loginId: String, password: String, autoSignInKey: String?) =
        http.post(
            "api/v1/app/auth/login",
            JSONObject().put("loginId", loginId).put("password", password)
                .withDevice().withAuto(autoSignInKey),
            false,
        ) { it.readLoginAnswer() }

    override suspend fun loginOtp(otpTicket: String, code: String, autoSignInKey: String?) =
        http.post(
            "api/v1/app/auth/login/otp",
            JSONObject().put("otpTicket", otpTicket).put("code", code)
                .withDevice().withAuto(autoSignInKey),
            false,
        ) { it.readLoginAnswer() }

    // Unlike login and OTP verification, the email-code request sends only the ticket, with no
    // device id or sign-in key.
    override suspend fun otpResetCode(otpTicket: String) =
        http.post("api/v1/app/auth/login/otp-reset/email-code", JSONObject().put("otpTicket", otpTicket), false) {
            it.readEmailCode()
        }

    override suspend fun otpReset(
        otpTicket: String,
        verificationId: String,
        code: String,
        autoSignInKey: String?,
    ) = http.post(
        "api/v1/app/auth/login/otp-reset",
        JSONObject().put("otpTicket", otpTicket).put("verificationId", verificationId)
            .put("code", code).withDevice().withAuto(autoSignInKey),
        false,
    ) { it.readLoginAnswer() }

    override suspend fun otpSerialKey(otpTicket: String) =
        http.post("api/v1/app/auth/login/otp-serial-key", JSONObject().put("otpTicket", otpTicket), false) {
            it.reqStr("serialKey")
        }

    // The token goes to postAs directly and no body is sent; the reply is thrown away as Unit.
    override suspend fun logout(token: String) =
        http.postAs(token, "api/v1/app/auth/logout") { Unit }

    override suspend fun me(): ApiResult<Me> {
        val answer = http.get("api/v1/app/me") { it.readMe() }
        // Only a successful reply whose status is exactly SUSPENDED triggers the notice. Failures
        // and other statuses skip it, and the same answer is returned in every case.
        answer.valueOrNull()?.takeIf { it.status == "SUSPENDED" }?.let {
            /* 정지된 회원이면 정지 상태를 알린다. */
            http.suspendedSaid()
        }
        return answer
    }

    // Both tokens are required fields, while their expiry times and the member are optional.
    // readWarning is called even when collateralWarning is absent.
    override suspend fun refresh(refreshToken: String) =
        http.post("api/v1/app/auth/refresh", JSONObject().put("refreshToken", refreshToken), false) { o ->
            Refreshed(
                token = o.reqStr("token"),
                expiresAt = o.longOrNull("expiresAt"),
                refreshToken = o.reqStr("refreshToken"),
                refreshExpiresAt = o.longOrNull("refreshExpiresAt"),
                member = o.objOrNull("member")?.readMe(),
                collateralWarning = o.objOrNull("collateralWarning").readWarning(),
            )
        }
}
