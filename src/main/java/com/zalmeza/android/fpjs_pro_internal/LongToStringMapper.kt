/*
 * Converts a nullable Long into a String FetchResult named by the LongValue tag.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object LongToStringMapper {
    private val resultTag = ControlSlots.LongValue.tag

    fun map(value: Long?): FetchResult<String> {
        return if (value == null) {
            FetchResult.Failure(resultTag, null, Status.StatusBase.Unknown)
        } else {
            // toString gives decimal text, so 42L becomes "42".
            FetchResult.Success(value = value.toString(), name = resultTag)
        }
    }
}
