/*
 * Wraps the one-time-password endpoints. The state call reads registration and lock status, and
 * register asks the server for a new secret. Confirm then submits a code for that registration,
 * and release sends the password plus a code. Each call maps its JSON reply inline.
 */
package com.zenravio.exchange.api

/**
 * OTP API 구현.
 */
class HttpOtpApi(
    private val http: ExchangeHttp = ExchangeHttp.shared,
) : OtpApi {

    override suspend fun state(): ApiResult<OtpState> =
        http.get("api/v1/app/otp") { j ->
            OtpState(j.optBoolean("registered"), j.optBoolean("pending"), longOrNull(j, "lockedUntil"))
        }

    override suspend fun register(): ApiResult<OtpSeed> =
        http.post("api/v1/app/otp/registration") { j ->
            OtpSeed(j.reqStr("secret"), j.optString("algorithm"), j.getInt("digits"), j.getInt("periodSeconds"))
        }

    override suspend fun confirm(code: String): ApiResult<Unit> =
        http.post("api/v1/app/otp/registration/confirm", org.json.JSONObject().put("code", code)) {}

    override suspend fun release(password: String, code: String): ApiResult<Unit> =
        http.post("api/v1/app/otp/release", org.json.JSONObject().put("password", password).put("code", code)) {}
}
