/*
 * Converts a nullable long into a string fetch result under the Slot19 default name.
 */
package com.zalmeza.android.fpjs_pro_internal

object LongResultMapper {

    private val defaultValue: String = ControlSlots.Slot19.defaultValue()

    @JvmStatic
    fun toFetchResult(
        value: Long?
    ): FetchResult<String> = if (value != null) {
        // Non-null values become decimal text: 42L gives "42", -7L gives "-7".
        FetchResult.Success(
            name = defaultValue,
            value = value.toString()
        )
    } else {
        // Null yields an Unknown failure.
        FetchResult.Failure(
            name = defaultValue,
            value = null,
            s = Status.StatusBase.Unknown
        )
    }
}
