/*
 * Wraps an Outcome of a string-to-int map in a FetchResult under one fixed tag; its Unit error
 * carries no detail, so failure always gives a null-valued Unknown.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Status.StatusBase as ErrorKind

object MapMapper {

    private val resultTag: String = Constants.StateHolder07.pivotName()

    fun map(result: Outcome<Map<String, Int>, Unit>): FetchResult<Map<String, Int>> {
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
