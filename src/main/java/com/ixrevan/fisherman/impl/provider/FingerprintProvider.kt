package com.ixrevan.fisherman.impl.provider

/**
 * Collects the device fingerprint for linkedId with the backend's info.
 */
internal interface FingerprintProvider {

    /**
     * One collected fingerprint: the collector's request id is what the host gets back.
     */
    data class FpData(
        val requestId: String,
        val visitorId: String,
        val linkedId: String,
    ) {
        fun toValue(): String = requestId
    }

    suspend fun getFingerprint(info: InfoProvider.Info, linkedId: String): Result<FpData>
}
