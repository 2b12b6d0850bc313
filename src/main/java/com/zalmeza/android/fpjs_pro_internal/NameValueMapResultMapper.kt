/*
 * Turns an Outcome of name/value pairs into a FetchResult under one tag: success becomes a map,
 * and any error becomes an Unavailable failure.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Status.StatusBase as ErrorKind

object NameValueMapResultMapper {

    private val TAG = Constants.ResultMapperTag.value()

    @JvmStatic
    fun mapResult(result: Outcome<List<NameValue>, Throwable>): FetchResult<Map<String, String>> {
        return when (result) {
            is Ok -> {
                val map = result.value
                    .associate { it.name to it.value }
                FetchResult.Success(name = TAG, value = map)
            }
            is Err -> {
                // The Throwable is dropped; callers see only Unavailable.
                FetchResult.Failure(name = TAG, value = null, s = ErrorKind.Unavailable)
            }
        }
    }

}
