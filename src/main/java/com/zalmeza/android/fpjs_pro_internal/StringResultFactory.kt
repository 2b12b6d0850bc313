/*
 * Wraps a string in a Success under a fixed key; both null and empty strings give an Unknown
 * failure instead.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StringResultFactory {
    private val abstractKey: String = ControlSlots.Slot13.commonValue()

    fun fromString(value: String?): FetchResult<String> {
        return if (value.isNullOrEmpty()) {
            FetchResult.Failure(abstractKey, value = null, s = Status.StatusBase.Unknown)
        } else {
            FetchResult.Success(abstractKey, value)
        }
    }
}
