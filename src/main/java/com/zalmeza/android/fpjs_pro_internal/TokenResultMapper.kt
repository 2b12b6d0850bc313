/*
 * Converts a string outcome into a FetchResult under a fixed name, keeping the value on success
 * and reporting every failure as Unknown, dropping its error.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object TokenResultMapper {

    private val signalName: String = ControlSlots.TokenSlot.value()

    @JvmStatic
    fun mapToken(result: Outcome<String, Throwable>): FetchResult<String> =
        when (result) {
            is OutcomeSuccess -> FetchResult.Success(signalName, result.value)
            is OutcomeFailure -> FetchResult.Failure(signalName, null, Status.StatusBase.Unknown)
        }
}
