package com.zalmeza.android.fpjs_pro_internal

internal object CheckResultMapper {
    private val resultTag = ControlSlots.ExplicitStyle.tag

    fun map(outcome: Outcome<Boolean, out StateCheck.CheckKind>): FetchResult<Boolean> {
        return when (outcome) {
            is OutcomeSuccess -> FetchResult.Success(value = outcome.value, resultTag = resultTag)

            is OutcomeFailure -> FetchResult.Error(
                resultTag,
                null,
                when (outcome.error) {
                    // Exhaustive with no else, so a new CheckKind must be mapped here. Only
                    // Blocked keeps its own kind.
                    StateCheck.CheckKind.Blocked -> FetchError.ErrorKind.Blocked
                    StateCheck.CheckKind.Failed -> FetchError.ErrorKind.Unknown
                },
            )
        }
    }
}
