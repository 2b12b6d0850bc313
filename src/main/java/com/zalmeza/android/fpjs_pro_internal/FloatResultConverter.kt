/*
 * Wraps a float outcome as a FetchResult under StateHolder32's key, with the value unchanged on
 * success.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object FloatResultConverter {

    private val stateKey = ControlSlots.StateHolder32.key

    @JvmStatic
    fun fromOutcome(outcome: Outcome<Float, out Throwable>): FetchResult<Float> {
        // A failure keeps no value or Throwable, only Unknown status.
        return when (outcome) {
            is OutcomeSuccess -> FetchResult.Success(stateKey, outcome.value)
            is OutcomeFailure -> FetchResult.Failure(stateKey, null, Status.StatusBase.Unknown)
        }
    }
}
