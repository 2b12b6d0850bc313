/*
 * Turns a nullable Long into a string FetchResult under one fixed tag: null gives an Unknown
 * failure, otherwise its decimal text, so 42 becomes "42".
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Status.StatusBase as ErrorKind

object ResultTagHolder {

    private val resultTag: String = Constants.Slot23.pivotName()

    fun fromLong(status: Long?): FetchResult<String> {
        if (status == null) return FetchResult.Failure(
            name = resultTag,
            value = null,
            s = ErrorKind.Unknown
        )

        return FetchResult.Success(name = resultTag, value = "$status")
    }
}
