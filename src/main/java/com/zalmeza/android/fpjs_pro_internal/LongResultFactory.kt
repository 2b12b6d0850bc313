/*
 * Wraps a nullable Long as its decimal text in a Success under a fixed key; null gives an Unknown
 * failure instead.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object LongResultFactory {
    private val abstractKey: String = ControlSlots.Slot25.commonValue()

    fun fromLong(value: Long?): FetchResult<String> {
        return if (value == null) {
            FetchResult.Failure(abstractKey, value = null, s = Status.StatusBase.Unknown)
        } else {
            FetchResult.Success(abstractKey, value.toString())
        }
    }
}
