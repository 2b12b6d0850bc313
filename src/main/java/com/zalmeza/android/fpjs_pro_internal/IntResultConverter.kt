/*
 * Turns an int gatherer result into a FetchResult labelled with the IntValueSlot name, passing the
 * value through on success and reporting Unknown with no data on failure.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object IntResultConverter {
    /**
     * Evaluated once, when the converter object is first used, and it resolves to "IntValueSlot".
     */
    private val sourceName =
        ControlSlots.IntValueSlot.key()

    @JvmStatic
    fun convert(
        dataGathererResult: GathererResult<Int, Throwable>
    ): FetchResult<Int> {
        return when (dataGathererResult) {
            is GathererSuccess -> {
                FetchResult.Success(sourceName, dataGathererResult.value)
            }

            is GathererFailure -> {
                FetchResult.Failure(
                    sourceName,
                    null,
                    Status.StatusBase.Unknown
                )
            }
        }
    }
}
