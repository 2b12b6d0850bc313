/*
 * Converts an integer outcome into a fetch result keyed by one fixed slot.
 */
package com.zalmeza.android.fpjs_pro_internal

object IntegerResultFactory {
    private val stateKey = Constants.ControlSlot01.key

    @JvmStatic
    fun create(outcome: Outcome<Int, Throwable>): FetchResult<Int> = when (outcome) {
        is Ok -> {
            FetchResult.Success<Int>(stateKey, outcome.value)
        }
        is Err -> {
            // The error itself is dropped; every failure reports Unknown.
            FetchResult.Failure<Int>(stateKey, null, Status.StatusBase.Unknown)
        }
    }
}
