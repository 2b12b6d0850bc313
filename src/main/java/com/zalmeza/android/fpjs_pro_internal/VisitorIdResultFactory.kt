package com.zalmeza.android.fpjs_pro_internal

/**
 * Maps a nullable value to a [SignalResult], where a missing value
 * is represented as a failure.
 */
internal object VisitorIdResultFactory {
    private val key = ControlSlots.Tracker.label()

    fun ofRequestId(requestId: Long?): SignalResult<String> {
        return when (requestId) {
            // Same mapping as request ids but keyed by the Tracker slot; null gives an Unknown
            // failure.
            null -> SignalResult.SignalFailure(key, null, Status.StatusBase.Unknown)
            else -> SignalResult.SignalSuccess(key, requestId.toString())
        }
    }
}
