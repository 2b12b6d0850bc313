package com.zenravio.exchange.api

import com.zenravio.exchange.data.PenaltyLock
import com.zenravio.exchange.data.Renewal
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/** HTTP transport for the exchange API. Sends JSON with the session bearer and the response-language
 *  header, reports served calls and session / account events via [events], and observes the
 *  server's time on successful responses (see [ServerClock]). A soft 401 on a session call gets one
 *  session renewal and a single retry (see [renewing]). The HTTP client is injected. */
class ExchangeHttp(
    baseUrl: String = "https://backend.example",
    private val client: OkHttpClient = defaultClient(),
    private val session: SessionSource = AppSession,
    private val events: ExchangeEvents = ExchangeEvents.shared,
    /** Folds the server's current time into the shared clock. */
    val clock: ServerClock = ServerClock.shared,
    private val language: () -> String = { AppLanguage.current() },
    // Told when the server refuses a session call with 'penalty_locked'.
    private val penalty: PenaltyLock = PenaltyLock.shared,
) {
    private val base: HttpUrl = baseUrl.trimEnd('/').toHttpUrl()

    val baseUrl: String get() = base.toString().trimEnd('/')
    fun bearer() = session.token()
    fun language(): String = AppLanguage.of(language.invoke())
    /** The injected client. */
    val okHttp: OkHttpClient get() = client

    suspend fun <T> get(path: String, query: Map<String, String?> = emptyMap(), auth: Boolean = true, counted: Boolean = true, bearer: String? = null, headers: Map<String, String> = emptyMap(), read: (JSONObject) -> T): ApiResult<T> =
        call("GET", path, query, null, auth || bearer != null, bearer, counted, headers) { read(JSONObject(it)) }

    /** Ends the session if [sent] still holds it and reports it as signed in elsewhere. */
    fun signedOutElsewhere(sent: String) {
        if (session.endOn401(sent)) events.emit(ExchangeEvent.SignedInElsewhere(""))
    }

    /** Reports the account as suspended while a session is held, unless [sent] is a different token. */
    fun suspendedSaid(sent: String? = null) {
        val held = session.token() ?: return
        if (sent == null || sent == held) events.emit(ExchangeEvent.AccountSuspended(""))
    }

    suspend fun <T> getArray(path: String, auth: Boolean = true, read: (JSONArray) -> T): ApiResult<T> =
        call("GET", path, emptyMap(), null, auth) { read(JSONArray(it)) }

    suspend fun <T> post(path: String, body: JSONObject? = null, auth: Boolean = true, headers: Map<String, String> = emptyMap(), read: (JSONObject) -> T): ApiResult<T> =
        call("POST", path, emptyMap(), body ?: JSONObject(), auth, headers = headers) { read(JSONObject(it)) }

    /** POST where only success/failure matters; the response body is ignored. */
    suspend fun postNoContent(path: String, body: JSONObject?, auth: Boolean = true): ApiResult<Unit> =
        call("POST", path, emptyMap(), body, auth) { }

    /** POST with an explicit bearer instead of the stored session token. */
    suspend fun <T> postAs(bearer: String, path: String, read: (JSONObject) -> T): ApiResult<T> =
        call("POST", path, emptyMap(), JSONObject(), auth = true, bearer = bearer) { read(JSONObject(it)) }

    suspend fun <T> put(path: String, body: JSONObject?, headers: Map<String, String> = emptyMap(), read: (JSONObject) -> T): ApiResult<T> =
        call("PUT", path, emptyMap(), body, true, headers = headers) { read(JSONObject(it)) }

    suspend fun <T> delete(path: String, query: Map<String, String?> = emptyMap(), read: (JSONObject) -> T): ApiResult<T> =
        call("DELETE", path, query, null, true) { read(JSONObject(it)) }

    /** A GET returning raw bytes rather than JSON. On a 401 it takes the same single
     *  renewal-and-retry turn the text call does ([renewing]). */
    suspend fun download(path: String, query: Map<String, String?> = emptyMap()): ApiResult<ByteArray> = withContext(Dispatchers.IO) {
        renewing(sessionCall = true) { firstTry ->
            var unauthorized: String? = null
            val token = session.token()
            val request = Request.Builder().url(url(path, query)).method("GET", null).apply {
                if (token != null) header("Authorization", "Bearer $token")
                header("X-Sjo-Language", language())
            }.build()
            val result = try {
                client.newCall(request).execute().use { res ->
                    if (res.isSuccessful) events.served()
                    val bytes = res.body?.bytes() ?: ByteArray(0)
                    when {
                        res.isSuccessful -> ApiResult.Ok(bytes)
                        // Soft 401: hand the sent token to the driver to renew.
                        res.code == 401 && firstTry && token != null && !String(bytes).signedInElsewhere() -> { unauthorized = token; failure(res.code, String(bytes), sessionCall = false, sent = token) }
                        else -> failure(res.code, String(bytes), sessionCall = true, sent = token)
                    }
                }
            } catch (e: Exception) {
                ApiResult.Unreachable(e.javaClass.simpleName)
            }
            Tried(result, unauthorized)
        }
    }

    fun url(path: String, query: Map<String, String?> = emptyMap()): HttpUrl = base.newBuilder()
        .addPathSegments(path.trimStart('/'))
        .apply { query.forEach { (k, v) -> if (v != null) addQueryParameter(k, v) } }
        .build()

    private suspend fun <T> call(method: String, path: String, query: Map<String, String?>, body: JSONObject?, auth: Boolean, bearer: String? = null, counted: Boolean = true, headers: Map<String, String> = emptyMap(), read: (String) -> T): ApiResult<T> = withContext(Dispatchers.IO) {
        // Only calls riding the stored session take the renewal turn; an explicitly bearered call doesn't.
        val sessionCall = auth && bearer == null
        renewing(sessionCall) { firstTry ->
            var unauthorized: String? = null
            val token = if (auth) bearer ?: session.token() else null
            val request = Request.Builder().url(url(path, query)).method(method, body?.toString()?.toRequestBody(JSON)).apply {
                if (token != null) header("Authorization", "Bearer $token")
                // Language the server should answer in.
                header("X-Sjo-Language", language())
                headers.forEach { (k, v) -> header(k, v) }
            }.build()
            val result = try {
                client.newCall(request).execute().use { res ->
                    if (counted && res.isSuccessful) events.served() // a reachable, working exchange
                    val text = res.body?.string().orEmpty()
                    when {
                        res.isSuccessful -> {
                            observeClock(res, text)
                            try {
                                ApiResult.Ok(read(text))
                            } catch (e: Exception) {
                                ApiResult.Unreachable("bad_response")
                            }
                        }
                        // A 401 on a session call that is not 'signed_in_elsewhere' is worth a single
                        // renewal: hand the sent token to the driver.
                        res.code == 401 && sessionCall && firstTry && token != null && !text.signedInElsewhere() -> { unauthorized = token; failure(res.code, text, sessionCall = false, sent = token) }
                        else -> failure(res.code, text, sessionCall = sessionCall, sent = token)
                    }
                }
            } catch (e: Exception) {
                ApiResult.Unreachable(e.javaClass.simpleName)
            }
            Tried(result, unauthorized)
        }
    }

    private class Tried<T>(val result: ApiResult<T>, val unauthorized: String?)

    /** Takes one attempt and, if it hands up a soft 401's token, renews the session: renewed retries
     *  once, signed in elsewhere or not possible ends the session (if the token still holds it) and
     *  keeps the first answer, unreachable reports the renewal as unreachable. */
    private suspend fun <T> renewing(sessionCall: Boolean, attempt: suspend (firstTry: Boolean) -> Tried<T>): ApiResult<T> {
        val first = attempt(sessionCall)
        val sent = first.unauthorized ?: return first.result
        return when (val renewal = session.renew(sent)) {
            is Renewal.Renewed -> attempt(false).result
            Renewal.Unreachable -> ApiResult.Unreachable("session_renewal")
            is Renewal.SignedInElsewhere -> { session.endOn401(sent); events.emit(ExchangeEvent.SignedInElsewhere(renewal.message)); first.result }
            Renewal.NotPossible -> {
                if (session.endOn401(sent)) events.emit(ExchangeEvent.SessionEnded((first.result as? ApiResult.Failed)?.message ?: ""))
                first.result
            }
        }
    }

    /** Exchange call with a caller-supplied response handler. */
    private fun <T> exchange(method: String, path: String, query: Map<String, String?>, body: JSONObject?, auth: Boolean, bearer: String? = null, counted: Boolean = true, headers: Map<String, String> = emptyMap(), handle: (res: okhttp3.Response, sent: String?) -> ApiResult<T>): ApiResult<T> {
        // A public call never carries a token.
        val effective = if (auth) (bearer ?: session.token()) else null
        val request = Request.Builder().url(url(path, query)).method(method, body?.toString()?.toRequestBody(JSON)).apply {
            if (effective != null) header("Authorization", "Bearer $effective")
            header("X-Sjo-Language", language())
            headers.forEach { (k, v) -> header(k, v) }
        }.build()
        return try {
            client.newCall(request).execute().use { res ->
                if (counted && res.isSuccessful) events.served()
                handle(res, effective)
            }
        } catch (e: Exception) {
            ApiResult.Unreachable(e.javaClass.simpleName)
        }
    }

    private fun failure(status: Int, text: String, sessionCall: Boolean, sent: String?): ApiResult.Failed {
        val json = runCatching { JSONObject(text) }.getOrNull()
        val error = json?.optString("error")?.ifBlank { null } ?: "http_$status"
        val message = json?.optString("message").orEmpty()
        if (status == 401 && sessionCall && error == "signed_in_elsewhere") {
            // endOn401 only ends the session if the sent token still holds it.
            session.endOn401(sent)
            events.emit(ExchangeEvent.SignedInElsewhere(message))
        } else if (status == 401 && sessionCall) {
            if (session.endOn401(sent)) events.emit(ExchangeEvent.SessionEnded(message))
        }
        if (status == 503 && error == "exchange_halted") events.emit(ExchangeEvent.Halted(message))
        // An inactive account is only reported while a session is held.
        if (status == 403 && error == "account_inactive" && sessionCall && session.token() != null) events.emit(ExchangeEvent.AccountSuspended(message))
        // Session calls only — a public 403 says nothing about this session.
        if (status == 403 && error == "penalty_locked" && sessionCall) penalty.refused()
        val code = json?.optString("code")?.ifBlank { null }
        val args = json?.optJSONArray("args")?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty()
        return ApiResult.Failed(status, error, message, code, args)
    }

    private fun String.signedInElsewhere(): Boolean =
        runCatching { JSONObject(this).optString("error") }.getOrNull() == "signed_in_elsewhere"

    /** Folds this response onto the shared server clock — body field when there is one, Date header
     *  otherwise. A body that isn't JSON is ignored. */
    private fun observeClock(res: okhttp3.Response, text: String) {
        val exact = runCatching {
            JSONObject(text).takeIf { it.has("serverTime") && !it.isNull("serverTime") }?.getLong("serverTime")
        }.getOrNull()
        if (exact != null) clock.observeServerTime(exact)
        else res.headers.getDate("Date")?.let { clock.observeDateHeader(it.time) }
    }

    companion object {
        fun defaultClient(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build()
        private val JSON = "application/json; charset=utf-8".toMediaType()
        /** The system property that points the app at another backend, e.g. http://127.0.0.1:8080/. */
        const val BASE_URL_SETTING = "exchange.baseUrl"
        /** The process-wide transport, created lazily, at [BASE_URL_SETTING] when it is set. */
        val shared: ExchangeHttp by lazy { System.getProperty(BASE_URL_SETTING)?.let { ExchangeHttp(it) } ?: ExchangeHttp() }
    }
}
