/*
 * Registers a push token with the server, always tagged with the fixed platform ANDROID, and maps
 * any response to Unit.
 */
package com.zenravio.exchange.api

import org.json.JSONObject

/** [PushTokenApi]의 실제 구현. */
class HttpPushTokenApi(
    private val http: ExchangeHttp = ExchangeHttp.shared,
) : PushTokenApi {

    override suspend fun register(token: String): ApiResult<Unit> =
        http.post(
            "api/v1/app/push-tokens",
            JSONObject().put("token", token).put("platform", "ANDROID"),
        ) { Unit }
}
