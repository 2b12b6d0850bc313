package com.zalmeza.android.fpjs_pro_internal

internal object ResultMapper3 {

    /**
     * Success and failure use this same key, so consumers tell them apart by result type.
     */
    private val key = ControlSlots.SeedSlot.label()

    /**
     * Maps an [Outcome] containing a String or an exception to
     * a [SignalResult] containing either the received String or
     * a failure.
     * If the error or its cause is a [FingerprintException2] the failure has [StatusBase.Network],
     * anything else [StatusBase.Unknown].
     */
    fun toResult(
        from: Outcome<String, Throwable>,
    ): SignalResult<String> {
        return when (from) {
            is Outcome.Error -> {
                // Only the error and its direct cause are checked; a FingerprintException2 nested
                // deeper still maps to Unknown.
                SignalResult.Failure(
                    key,
                    null,
                    if (
                        from.error is FingerprintException2 || from.error.cause is FingerprintException2
                    ) StatusBase.Network else StatusBase.Unknown
                )
            }
            is Outcome.Value -> {
                SignalResult.SignalSuccess(key, from.value)
            }
        }
    }
}
