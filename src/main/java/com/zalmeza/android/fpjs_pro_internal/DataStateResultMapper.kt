/*
 * Turns a data-state outcome into an int FetchResult, the state mapped through StatusCodeMapper.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object DataStateResultMapper {
    private val absTag: String = ControlSlots.Slot40.commonValue()

    fun mapResult(result: Outcome<DataState, Throwable>): FetchResult<Int> {
        // Every Err becomes an Unknown failure, and its Throwable is dropped.
        return when (result) {
            is Ok -> FetchResult.Success(absTag, StatusCodeMapper.mapToCode(result.value))
            is Err -> FetchResult.Failure(absTag, null, Status.StatusBase.Unknown)
        }
    }
}
