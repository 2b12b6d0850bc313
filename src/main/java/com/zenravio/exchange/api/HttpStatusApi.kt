package com.zenravio.exchange.api

/** The live [StatusApi], on the shared [ExchangeHttp]. */
class HttpStatusApi(private val http: ExchangeHttp = ExchangeHttp.shared) : StatusApi {
    override suspend fun status(): ApiResult<ExchangeStatus> {
        // Read once, so the session verdict below is applied to the very token this poll sent,
        // even if the shared token changes meanwhile.
        val token = http.bearer()
        val result = http.get("api/v1/app/status", auth = false, counted = false, bearer = token) { json ->
            ExchangeStatus(
                halted = json.optBoolean("halted"),
                reason = json.str("reason"),
                since = json.longOrNull("since"),
                message = json.str("message")?.takeIf { it.isNotBlank() },
                chain = json.str("chain"),
                serverTime = json.longOrNull("serverTime"),
                session = json.str("session"),
            )
        }
        // Only when this poll carried our bearer token does the server's session verdict
        // apply to us, so an anonymous status poll never signs anyone out.
        if (token != null) {
            // A failed poll has no value and so signs nothing out; other session values are
            // ignored.
            when (result.valueOrNull()?.session) {
                "signed_in_elsewhere" -> http.signedOutElsewhere(token)
                "suspended" -> http.suspendedSaid(token)
            }
        }
        return result
    }
}
