package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.FetchError.ErrorKind

object BooleanMapper {

    private val resultTag: String = Constants.BooleanResultTag.pivotName()

    fun map(result: Outcome<Boolean, Throwable>): FetchResult<Boolean> {
        // Every Err maps to Unknown whatever the Throwable, so network failures are not told apart
        // here.
        return when (result) {
            is Ok -> FetchResult.Success(requestId = resultTag, data = result.value)
            is Err -> FetchResult.Failure(
                requestId = resultTag,
                data = null,
                errorKind = ErrorKind.Unknown
            )
        }
    }
}
