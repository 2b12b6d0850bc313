package com.zalmeza.android.fpjs_pro_internal

/**
 * Maps a nullable value to a [FetchResult], where a missing value
 * is represented as a failure.
 */
internal object VisitorIdResultFactory {
    private val key = ControlSlots.Tracker.label()

    fun ofRequestId(requestId: Long?): FetchResult<String> {
        return when (requestId) {
            // Same mapping as request ids but keyed by the Tracker slot; null gives an Unknown
            // failure.
            null -> FetchResult.Failure(key, null, Status.StatusBase.Unknown)
            else -> FetchResult.Success(key, requestId.toString())
        }
    }
}
