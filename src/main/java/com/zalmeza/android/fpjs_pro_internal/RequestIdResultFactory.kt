package com.zalmeza.android.fpjs_pro_internal

/**
 * Maps a nullable value to a [FetchResult], where a missing value
 * is represented as a failure.
 */
internal object RequestIdResultFactory {
    private val key = ControlSlots.Slot21.label()

    fun ofRequestId(requestId: Long?): FetchResult<String> {
        return when (requestId) {
            // A null id becomes an Unknown failure with no value; any other id, zero included,
            // becomes its decimal string.
            null -> FetchResult.Failure(key, null, Status.StatusBase.Unknown)
            else -> FetchResult.Success(key, requestId.toString())
        }
    }
}
