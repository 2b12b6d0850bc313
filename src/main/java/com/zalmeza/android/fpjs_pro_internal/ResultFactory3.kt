/*
 * Turns a nullable integer into a FetchResult labelled with the Slot13 tag: null becomes an
 * Unknown-status Failure, any other value a Success.
 */
package com.zalmeza.android.fpjs_pro_internal

object ResultFactory3 {

    private val label = ControlSlots.Slot13.tag

    @JvmStatic
    fun createResult(value: Int?): FetchResult<Int> = when (value) {
        null -> {
            FetchResult.Failure(label, null, Status.StatusBase.Unknown)
        }
        else -> {
            FetchResult.Success(label, value)
        }
    }
}
