package com.ixrevan.fisherman.impl.provider

import android.content.Context
import com.zalmeza.android.fpjs_pro.ZalmeZaProClient
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Collects the device fingerprint through the device-signal library: its client sends the
 * device's signals with the backend's key to the endpoint the info call named.
 */
internal class FpjsFingerprintProvider(private val context: Context) : FingerprintProvider {

    override suspend fun getFingerprint(info: InfoProvider.Info, linkedId: String): Result<FingerprintProvider.FpData> =
        suspendCancellableCoroutine { done ->
            ZalmeZaProClient(context, info.apiKey, info.endpointUrl).getVisitorId(
                listener = { done.resume(Result.success(FingerprintProvider.FpData(it.requestId, it.visitorId, linkedId))) },
                errorListener = { done.resume(Result.failure(IllegalStateException(it.toString(), it.throwable))) },
            )
        }
}
