/*
 * Converts a PhoneType Outcome into an Int FetchResult named by the PhoneTypeCode tag, using
 * toResultCode for the number.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object PhoneTypeResultMapper {
    private val resultTag = ControlSlots.PhoneTypeCode.tag

    fun map(outcome: Outcome<out PhoneType, out Throwable>): FetchResult<Int> {
        // Failures carry Unknown status and drop the error.
        return when (outcome) {
            is OutcomeSuccess -> FetchResult.Success(name = resultTag, value = toResultCode(outcome.value))
            is OutcomeFailure -> FetchResult.Failure(resultTag, null, Status.StatusBase.Unknown)
        }
    }
}
