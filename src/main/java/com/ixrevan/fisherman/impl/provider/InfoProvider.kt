package com.ixrevan.fisherman.impl.provider

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * Fetches what the fingerprint step needs from the backend's info call, once per SDK instance:
 * preheat warms it, capture reuses it. A failure is not kept, so the next call asks again.
 */
internal class InfoProvider(
    private val client: OkHttpClient,
    private val baseUrl: HttpUrl,
    private val simulation: Boolean,
) {

    /**
     * The collector's key and the endpoint it sends signals to.
     */
    data class Info(
        val apiKey: String,
        val endpointUrl: String,
    )

    private val mutex = Mutex()

    private var info: Info? = null

    suspend fun getInfo(): Result<Info> = mutex.withLock {
        info?.let { return@withLock Result.success(it) }
        runCatching {
            val url = baseUrl.newBuilder()
                .addPathSegments("resources/fisherman/info")
                .addQueryParameter("simulation", simulation.toString())
                .build()
            client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                val body = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    throw IOException("Info call failed: HTTP ${response.code} $body")
                }
                val json = JSONObject(body)
                Info(json.getString("apiKey"), json.getString("endpointUrl"))
            }
        }.onSuccess { info = it }
    }
}
