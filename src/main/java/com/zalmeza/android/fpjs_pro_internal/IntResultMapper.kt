/*
 * Converts an Int Outcome into a FetchResult named by the LeftSeed tag.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object IntResultMapper {
    private val resultTag = ControlSlots.LeftSeed.tag

    fun map(outcome: Outcome<Int, out Throwable>): FetchResult<Int> {
        // Any failure yields Unknown status, and the error itself is not carried over.
        return when (outcome) {
            is OutcomeSuccess -> FetchResult.Success(value = outcome.value, name = resultTag)
            is OutcomeFailure -> FetchResult.Failure(resultTag, null, Status.StatusBase.Unknown)
        }
    }
}
