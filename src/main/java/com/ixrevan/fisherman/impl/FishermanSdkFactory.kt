/*
 * Builds one FishermanSDK from the host's configuration. create parses the base URL, keeps the
 * access token in an atomic reference and builds a single OkHttp client. Its interceptor puts the
 * token and the SDK/app headers on each request, and its authenticator swaps the token after a
 * 401. The same client serves the info call, the save call and error reports, so all of them carry
 * the same headers and the renewed token.
 */
package com.ixrevan.fisherman.impl

import android.content.Context
import com.ixrevan.fisherman.ErrorReporter
import com.ixrevan.fisherman.FishermanConfiguration
import com.ixrevan.fisherman.FishermanSDK
import com.ixrevan.fisherman.FishermanTokenExpirationHandler
import com.ixrevan.fisherman.impl.provider.FpjsFingerprintProvider
import com.ixrevan.fisherman.impl.provider.InfoProvider
import com.ixrevan.fisherman.impl.repository.FingerprintRepository
import com.ixrevan.fisherman.impl.utils.SdkInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.Authenticator
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference

/**
 * Wires one SDK instance: an HTTP client that signs every backend call with the access token and
 * the SDK/app info, and renews the token through the handler on 401 (once per call).
 */
internal object FishermanSdkFactory {

    fun create(
        sdkInfo: SdkInfo,
        context: Context,
        configuration: FishermanConfiguration,
        tokenExpirationHandler: FishermanTokenExpirationHandler,
    ): FishermanSDK {
        // toHttpUrl throws IllegalArgumentException on a malformed base URL, so a bad
        // configuration fails here, before any client exists.
        val baseUrl = configuration.baseUrl.toHttpUrl()
        // Shared by the interceptor and the authenticator: a token renewed there is read by every
        // later request of this instance.
        val token = AtomicReference(configuration.accessToken)
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("Authorization", "Bearer ${token.get()}")
                    .header("X-Fisherman-Sdk-Version", sdkInfo.sdkVersion)
                    .header("X-Fisherman-Bridge-Version", sdkInfo.bridgeVersion)
                    .header("X-App-Id", sdkInfo.appId)
                // When the hash or its source is null, that header is left out rather than sent
                // empty.
                sdkInfo.appKeyHash?.let { request.header("X-App-Key-Hash", it) }
                sdkInfo.appKeySource?.let { request.header("X-App-Key-Source", it) }
                chain.proceed(request.build())
            }
            .authenticator(object : Authenticator {
                // OkHttp calls this on a 401. The retried request gets the fresh token directly,
                // and storing it makes later calls use it too. A null from the handler returns
                // null, so the 401 response reaches the caller.
                override fun authenticate(route: Route?, response: Response): Request? {
                    // One renewal per call: a second 401 is the answer.
                    if (response.priorResponse != null) return null
                    val fresh = tokenExpirationHandler.onTokenExpired() ?: return null
                    token.set(fresh)
                    return response.request.newBuilder().header("Authorization", "Bearer $fresh").build()
                }
            })
            .build()

        // Posts the message, the error's text and appId as JSON to the errors path. It goes
        // through the same client, so a 401 here can also trigger a token renewal.
        val errorReporter = ErrorReporter { message, throwable ->
            val body = JSONObject()
                .put("message", message)
                .put("error", throwable.toString())
                .put("appId", sdkInfo.appId)
                .toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType())
            val url = baseUrl.newBuilder().addPathSegments("resources/fisherman/errors").build()
            // A report that cannot be sent is dropped.
            runCatching { client.newCall(Request.Builder().url(url).post(body).build()).execute().close() }
        }

        return FishermanSdkImpl(
            configuration = configuration,
            repository = FingerprintRepository(client, baseUrl, configuration.simulation),
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            dispatcher = Dispatchers.IO,
            infoProvider = InfoProvider(client, baseUrl, configuration.simulation),
            fingerprintProvider = FpjsFingerprintProvider(context.applicationContext),
            errorReporter = errorReporter,
        )
    }
}
