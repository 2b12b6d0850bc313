/*
 * Wraps a nullable boolean as a FetchResult under one fixed tag: null becomes an Unknown failure,
 * while true and false are both successes.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Status.StatusBase as ErrorKind

object FlagResults {

    private val resultTag: String = Constants.StateHolder25.pivotName()

    fun fromBoolean(state: Boolean?): FetchResult<Boolean> {
        if (state == null) return FetchResult.Failure(
            name = resultTag,
            value = null,
            s = ErrorKind.Unknown
        )

        return FetchResult.Success(name = resultTag, value = state)
    }
}
