package com.zalmeza.android.fpjs_pro_internal

object IntegerResultMapper {
    private val defaultValue: String = ControlSlots.StateHolder30.defaultValue()

    @JvmStatic
    fun mapIntResult(
        result: Outcome<Int, Throwable>
    ): FetchResult<Int> = when (result) {
        is OutcomeValue -> FetchResult.Success(
            source = defaultValue,
            data = result.value
        )

        is OutcomeError -> {
            // Only the error path calls RuntimeSeed.nextValue, twice; the success path never does.
            // The failure drops the throwable.
            val failure = FetchResult.Failure(
                source = defaultValue,
                throwable = null,
                status = FetchStatus.StatusBase.Unknown
            )
            // return values are discarded
            RuntimeSeed.nextValue()
            RuntimeSeed.nextValue()
            failure
        }
    }
}
