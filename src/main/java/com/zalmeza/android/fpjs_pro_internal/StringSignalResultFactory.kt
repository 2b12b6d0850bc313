package com.zalmeza.android.fpjs_pro_internal

/**
 * Turns a string read into a signal result under its slot name; a null or empty string is a failure.
 */
internal object StringSignalResultFactory {
    private val label: String = ControlSlots.Slot28.name

    @JvmStatic
    fun create(value: String?): SignalResult<String> = when (value) {
        null -> SignalResult.SignalFailure(label, null, Status.StatusBase.Unknown)
        else -> if (value.isEmpty()) {
            SignalResult.SignalFailure(label, null, Status.StatusBase.Unknown)
        } else {
            SignalResult.SignalSuccess(label, value)
        }
    }
}
