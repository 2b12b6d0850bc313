package com.zalmeza.android.fpjs_pro_internal

internal object ResolvedNameResultMapper {

    /**
     * Success and failure use this same key, so consumers tell them apart by result type.
     */
    private val key = ControlSlots.SeedSlot.label()

    /**
     * Maps an [Outcome] containing a String or an exception to
     * a [FetchResult] containing either the received String or
     * a failure.
     * If the error or its cause is a [NativeLibraryNotLoadedException] the failure has [Status.StatusBase.Network],
     * anything else [Status.StatusBase.Unknown].
     */
    fun toResult(
        from: Outcome<String, Throwable>,
    ): FetchResult<String> {
        return when (from) {
            is Err -> {
                // Only the error and its direct cause are checked; a NativeLibraryNotLoadedException nested
                // deeper still maps to Unknown.
                FetchResult.Failure(
                    key,
                    null,
                    if (
                        from.error is NativeLibraryNotLoadedException || from.error.cause is NativeLibraryNotLoadedException
                    ) Status.StatusBase.Network else Status.StatusBase.Unknown
                )
            }
            is Ok -> {
                FetchResult.Success(key, from.value)
            }
        }
    }
}
