package com.ixrevan.fisherman.impl.provider

import android.content.Context
import com.zalmeza.android.fpjs_pro.ZalmeZaProClient

/**
 * Collects the device fingerprint through the device-signal library: its client sends the
 * device's signals with the backend's key to the endpoint the info call named.
 */
internal class FpjsFingerprintProvider(private val context: Context) : FingerprintProvider {

    override suspend fun getFingerprint(info: InfoProvider.Info, linkedId: String): Result<FingerprintProvider.FpData> =
        runCatching {
            val response = ZalmeZaProClient(context, info.apiKey, info.endpointUrl).getVisitorId()
            FingerprintProvider.FpData(response.requestId, response.visitorId, linkedId)
        }
}
