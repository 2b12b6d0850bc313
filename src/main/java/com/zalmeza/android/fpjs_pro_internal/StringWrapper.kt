/*
 * Wraps a nullable string as a tagged FetchResult, treating null and empty alike as an Unknown
 * failure and anything else as Success.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringWrapper {

    private val resultTag: String = ControlSlots.Slot16.value()

    @JvmStatic
    fun wrapString(value: String?): FetchResult<String> =
        if (value.isNullOrEmpty()) {
            FetchResult.Failure(resultTag, null, Status.StatusBase.Unknown)
        } else {
            FetchResult.Success(resultTag, value)
        }
}
