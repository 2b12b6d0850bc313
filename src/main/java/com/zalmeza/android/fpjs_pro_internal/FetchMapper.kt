/*
 * Turns an Int result into a FetchResult tagged with one fixed source; an error becomes a Failure
 * with Unknown status, and its throwable is dropped.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object FetchMapper {
    private val source = ControlSlots.FetchSource.value()

    @JvmStatic
    fun toFetchResult(it: ResultValue<Int, Throwable>): FetchResult<Int> {
        return when (it) {
            is Ok -> FetchResult.Success(source, it.value)
            is Error -> FetchResult.Failure(source, null, Status.StatusBase.Unknown)
        }
    }
}
