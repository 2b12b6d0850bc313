package com.zalmeza.android.fpjs_pro_internal

/**
 * Turns an attempt of the callback read into a signal result; the error decides the failure status.
 */
object CallbackResultMapper {

    private val sourceName = ControlSlots.CallbackSlot.value()

    @JvmStatic
    fun toSignalResult(result: Attempt<Int, Throwable>): FetchResult<Int> {
        return when (result) {
            is Ok -> FetchResult.Success(sourceName, result.value)
            is Err -> {
                val error = result.error
                // The error itself or its direct cause decides the status.
                val coded = (error as? CodedException) ?: (error.cause as? CodedException)
                val failure = (error as? CodedFailureException) ?: (error.cause as? CodedFailureException)
                // Order matters. NativeLibraryNotLoadedException beats CodedException, which beats
                // CodedFailureException. Deeper causes are never inspected.
                val status = when {
                    error is NativeLibraryNotLoadedException || error.cause is NativeLibraryNotLoadedException ->
                        Status.StatusBase.Blocked
                    coded != null -> Status.StatusBase.Denied
                    failure != null -> Status.StatusBase.TimedOut
                    else -> Status.StatusBase.Unknown
                }
                // The throwable is not passed on. Only the status and source name reach the
                // caller.
                FetchResult.Failure(
                    name = sourceName,
                    value = null,
                    s = status,
                )
            }
        }
    }
}
