/*
 * Converts a String Outcome into a FetchResult named by the ContentSensitivity tag.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringOutcomeMapper {
    private val resultTag = ControlSlots.ContentSensitivity.tag

    fun map(outcome: Outcome<String, out Throwable>): FetchResult<String> {
        // Success passes the string through unchanged, and any failure becomes Unknown.
        return when (outcome) {
            is OutcomeSuccess -> FetchResult.Success(value = outcome.value, name = resultTag)
            is OutcomeFailure -> FetchResult.Failure(resultTag, null, Status.StatusBase.Unknown)
        }
    }
}
