package com.zalmeza.android.fpjs_pro_internal

object ListResultFactory2 {
    private val label: String = ControlSlots.Slot12.name

    @JvmStatic
    fun create(pair: FloatListPair): SignalResult<List<List<Float>>> {
        // An empty list counts as failure with Unknown status, not as an empty success.
        if (pair.values.isEmpty()) {
            return SignalResult.SignalFailure(label, null, SignalStatus.StatusBase.Unknown)
        }
        return SignalResult.SignalSuccess(label, pair.values)
    }
}
