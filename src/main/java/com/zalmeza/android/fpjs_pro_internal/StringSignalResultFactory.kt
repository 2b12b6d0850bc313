package com.zalmeza.android.fpjs_pro_internal

/**
 * Turns a string read into a signal result under its slot name; a null or empty string is a failure.
 */
object StringSignalResultFactory {
    private val label: String = ControlSlots.Slot28.name

    @JvmStatic
    fun create(value: String?): FetchResult<String> = when (value) {
        null -> FetchResult.Failure(label, null, Status.StatusBase.Unknown)
        else -> if (value.isEmpty()) {
            FetchResult.Failure(label, null, Status.StatusBase.Unknown)
        } else {
            FetchResult.Success(label, value)
        }
    }
}
