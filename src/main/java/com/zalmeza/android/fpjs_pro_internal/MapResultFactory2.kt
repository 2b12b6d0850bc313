/*
 * Turns a map outcome into a fetch result under a fixed key; an error becomes a Failure holding
 * null and a status.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object MapResultFactory2 {

    fun create(result: Outcome<Map<String, Array<Long>>, Throwable>): FetchResult<Map<String, Array<Long>>> {
        return when (result) {
            is Ok -> FetchResult.Success(key, result.value)
            is Err -> FetchResult.Failure(
                key, null, when {
                    // Only the error itself and its direct cause are checked, so a network error
                    // nested deeper gives Unknown.
                    result.error is NetworkException -> Status.StatusBase.Network
                    result.error.cause is NetworkException -> Status.StatusBase.Network
                    else -> Status.StatusBase.Unknown
                }
            )
        }
    }

    private val key: String =
        Keys.StateHolder08.value
}
