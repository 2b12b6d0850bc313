package com.zalmeza.android.fpjs_pro_internal

/**
 * Turns an outcome of boolean map reads into a signal result; a network error gives a Network failure.
 */
internal object BooleanMapSignalMapper {

    private val signalName: String = SignalKeys.BooleanMapSignal.signalName()

    @JvmStatic
    fun toSignalResult(source: Outcome<Map<String, Boolean>, Throwable>): FetchResult<Map<String, Boolean>> {
        return when(source) {
            is Ok -> FetchResult.Success(signalName, source.value)
            is Err -> {
                // Only the error and its direct cause are checked. A NetworkException nested
                // deeper maps to Unknown.
                if ((source.error is NetworkException || source.error.cause is NetworkException))
                    // Failures carry no value, only the signal name and error kind.
                    FetchResult.Failure(signalName, null, Status.StatusBase.Network)
                else
                    FetchResult.Failure(signalName, null, Status.StatusBase.Unknown)
            }
        }

    }
}
