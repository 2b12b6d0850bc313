/*
 * Wraps a map Outcome in a FetchResult under one fixed tag: success passes the map through, and
 * any Throwable becomes a null-valued Unknown failure.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Status.StatusBase as ErrorKind

object MapFetcher {

    private val resultTag: String = Constants.StateHolder17.pivotName()

    fun fetch(result: Outcome<Map<String, Any>, Throwable>): FetchResult<Map<String, Any>> {
        return when (result) {
            is Ok -> FetchResult.Success(name = resultTag, value = result.value)
            is Err -> FetchResult.Failure(
                name = resultTag,
                value = null,
                s = ErrorKind.Unknown
            )
        }
    }
}
