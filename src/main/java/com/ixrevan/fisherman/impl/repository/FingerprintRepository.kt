/*
 * Posts a collected fingerprint as JSON (requestId, visitorId, linkedId and the instance's
 * simulation flag) to the fingerprint path and reports the outcome as a Result instead of
 * throwing.
 */
package com.ixrevan.fisherman.impl.repository

import com.ixrevan.fisherman.impl.provider.FingerprintProvider
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

/**
 * Sends a collected fingerprint to the backend's save call.
 */
internal class FingerprintRepository(
    private val client: OkHttpClient,
    private val baseUrl: HttpUrl,
    private val simulation: Boolean,
) {

    suspend fun save(data: FingerprintProvider.FpData): Result<Unit> = runCatching {
        val body = JSONObject()
            .put("requestId", data.requestId)
            .put("visitorId", data.visitorId)
            .put("linkedId", data.linkedId)
            .put("simulation", simulation)
            .toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val url = baseUrl.newBuilder().addPathSegments("resources/fisherman/fingerprint").build()
        // use closes the response on both paths. A non-2xx status becomes an IOException with the
        // code and body, which runCatching turns into a failed Result, as it does with network
        // errors from execute.
        client.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Save call failed: HTTP ${response.code} ${response.body?.string().orEmpty()}")
            }
        }
    }
}
