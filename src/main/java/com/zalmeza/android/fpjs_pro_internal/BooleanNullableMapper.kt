/*
 * Converts a nullable Boolean into a FetchResult named by the NullableFlag tag.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object BooleanNullableMapper {
    private val resultTag = ControlSlots.NullableFlag.tag

    fun map(value: Boolean?): FetchResult<Boolean> {
        // Null is the only failure case, and it is reported as Unknown.
        return if (value == null) {
            FetchResult.Failure(resultTag, null, Status.StatusBase.Unknown)
        } else {
            FetchResult.Success(value = value, name = resultTag)
        }
    }
}
