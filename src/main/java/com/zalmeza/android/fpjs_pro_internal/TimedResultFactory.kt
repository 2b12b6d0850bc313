/*
 * Turns an optional long into a string result; null gives an Unknown failure.
 */
package com.zalmeza.android.fpjs_pro_internal

object TimedResultFactory {

    private val cachedKey = Constants.Slot27.key

    @JvmStatic
    fun create(value: Long?): FetchResult<String> {
        // For example, 1500 becomes "1500".
        return value?.let {
            FetchResult.Success(cachedKey, value.toString())
        } ?: FetchResult.Failure<String>(cachedKey, null, Status.StatusBase.Unknown)
    }
}
