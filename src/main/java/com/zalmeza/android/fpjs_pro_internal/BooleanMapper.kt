/*
 * Maps a boolean Outcome to a FetchResult under one fixed tag: success keeps the value, and every
 * Throwable becomes a null-valued Unknown failure.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Status.StatusBase as ErrorKind

object BooleanMapper {

    private val resultTag: String = Constants.BooleanResultTag.pivotName()

    fun map(result: Outcome<Boolean, Throwable>): FetchResult<Boolean> {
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
