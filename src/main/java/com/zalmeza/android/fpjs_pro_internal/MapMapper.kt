package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.FetchError.ErrorKind

object MapMapper {

    private val resultTag: String = Constants.StateHolder07.pivotName()

    /**
     * The error side is Unit, so failures carry no detail and always map to Unknown.
     */
    fun map(result: Outcome<Map<String, Int>, Unit>): FetchResult<Map<String, Int>> {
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
