/*
 * Converts a Boolean Outcome into a FetchResult named by the BooleanFlag tag.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BoolResultMapper {
    private val resultTag = ControlSlots.BooleanFlag.tag

    fun map(outcome: Outcome<Boolean, out Throwable>): FetchResult<Boolean> {
        // The thrown error is dropped, so every failure reports Status.StatusBase.Unknown.
        return when (outcome) {
            is OutcomeSuccess -> FetchResult.Success(value = outcome.value, name = resultTag)
            is OutcomeFailure -> FetchResult.Failure(resultTag, null, Status.StatusBase.Unknown)
        }
    }
}
