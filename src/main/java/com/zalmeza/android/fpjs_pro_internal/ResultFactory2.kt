/*
 * Maps an integer outcome to a fetch result under a fixed tag; every error becomes Unknown with
 * null, whatever its type.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ResultFactory2 {

    fun create(result: Outcome<Int, Throwable>): FetchResult<Int> {
        return when (result) {
            is Ok -> FetchResult.Success(tag, result.value)
            is Err -> FetchResult.Failure(tag, null, Status.StatusBase.Unknown)
        }
    }

    private val tag =
        Keys.StateHolder19.value
}
