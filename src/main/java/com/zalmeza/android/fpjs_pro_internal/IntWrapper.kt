/*
 * Converts an Int outcome into a tagged FetchResult: Ok keeps its value, and any Err becomes an
 * Unknown failure that drops the throwable.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object IntWrapper {

    private val tag: String = ControlSlots.StateHolder31.value()

    @JvmStatic
    fun wrapInt(result: Outcome<Int, Throwable>): FetchResult<Int> =
        when (result) {
            is Ok -> FetchResult.Success(tag, result.value)
            is Err -> FetchResult.Failure(tag, null, Status.StatusBase.Unknown)
        }
}
