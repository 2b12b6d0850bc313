package com.ixrevan.fisherman

import java.io.Closeable

/**
 * A device-check session: preheat fetches the backend info once, capture collects a fingerprint
 * tied to linkedId and saves it at the backend. Built through FishermanSDK.create.
 */
interface FishermanSDK : Closeable {

    suspend fun capture(linkedId: String): FishermanResult<FishermanFingerprint>

    suspend fun preheat(): FishermanResult<Unit>

    /**
     * After close every call returns FishermanError.Closed.
     */
    override fun close()

    companion object
}
