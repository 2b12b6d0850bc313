package com.zalmeza.android.fpjs_pro_internal

object StringResultFactory {
    private val label: String = ControlSlots.Slot28.name

    @JvmStatic
    fun create(value: String?): SignalResult<String> = when (value) {
        null -> SignalResult.SignalFailure(label, null, SignalStatus.StatusBase.Unknown)
        else -> if (value.isEmpty()) {
            SignalResult.SignalFailure(label, null, SignalStatus.StatusBase.Unknown)
        } else {
            SignalResult.SignalSuccess(label, value)
        }
    }
}
