/*
 * Builds one OkHttp client per session. Its interceptor stamps every request with the session's
 * current token and locale, and its authenticator handles 401 answers. get and post resolve a path
 * against the session's API URL and go through call, which runs the blocking request on the IO
 * dispatcher and turns the reply into a JSONObject or an IOException.
 */
package com.ixrevan.sns.internal.core.data.network

import com.ixrevan.sns.internal.core.common.SNSCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Authenticator
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route
import org.json.JSONObject
import java.io.IOException

/**
 * The SDK backend's JSON calls for one session. Every call carries the session's access token;
 * on 401 the token is renewed once through the session's handler, off the main thread.
 */
internal class ApiClient(private val session: SNSCore.Session) {

    /**
     * toHttpUrl throws IllegalArgumentException for an apiUrl that is not a valid http or https
     * URL, so a bad URL fails as soon as the client is made.
     */
    private val baseUrl = session.apiUrl.toHttpUrl()

    private val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("X-Access-Token", session.accessToken)
                    .header("Accept-Language", session.locale.toLanguageTag())
                    .build()
            )
        }
        .authenticator(object : Authenticator {
            override fun authenticate(route: Route?, response: Response): Request? {
                // priorResponse is set when this 401 answers a request that was already retried,
                // so a second 401 returns null and OkHttp hands that 401 to call instead of
                // looping.
                if (response.priorResponse != null) return null
                val fresh = session.tokenExpirationHandler?.onTokenExpired() ?: return null
                // Stored on the session so the interceptor sends the renewed token on later calls
                // as well.
                session.accessToken = fresh
                return response.request.newBuilder().header("X-Access-Token", fresh).build()
            }
        })
        .build()

    suspend fun get(path: String): JSONObject = call(Request.Builder().url(url(path)).get().build())

    suspend fun post(path: String, body: JSONObject): JSONObject =
        call(Request.Builder().url(url(path)).post(body.toString().toRequestBody(JSON)).build())

    /**
     * addPathSegments splits on "/", so "resources/applicants/me" appends three segments after the
     * base URL's path.
     */
    private fun url(path: String) = baseUrl.newBuilder().addPathSegments(path).build()

    private suspend fun call(request: Request): JSONObject = withContext(Dispatchers.IO) {
        client.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException("${request.method} ${request.url.encodedPath}: HTTP ${response.code} $text")
            }
            // An empty success body, such as a 204, gives an empty object; a body that is not JSON
            // throws JSONException.
            if (text.isEmpty()) JSONObject() else JSONObject(text)
        }
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
