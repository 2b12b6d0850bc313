/*
 * Converts a Boolean Outcome whose error is a StateCheck.CheckKind into a FetchResult named by the
 * ExplicitStyle tag, keeping the failure reason in the status.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object CheckResultMapper {
    private val resultTag = ControlSlots.ExplicitStyle.tag

    fun map(outcome: Outcome<Boolean, out StateCheck.CheckKind>): FetchResult<Boolean> {
        return when (outcome) {
            is OutcomeSuccess -> FetchResult.Success(value = outcome.value, name = resultTag)

            is OutcomeFailure -> FetchResult.Failure(
                resultTag,
                null,
                when (outcome.error) {
                    // Because this when is used as an expression, it must cover every CheckKind,
                    // so a new kind needs a status mapping here. Blocked keeps its own status,
                    // while Failed becomes Unknown.
                    StateCheck.CheckKind.Blocked -> Status.StatusBase.Blocked
                    StateCheck.CheckKind.Failed -> Status.StatusBase.Unknown
                },
            )
        }
    }
}
