package com.zalmeza.android.fpjs_pro_internal

internal object SensitivityMapper {
    private val sensitivityLabel = ControlSlots.ENTRIES.value()

    /**
     * A null level gives an Unknown failure. Any other value becomes its decimal string, e.g. 3 ->
     * "3".
     */
    @JvmStatic
    fun toResult(rawLevel: Long?): SignalResult<String> =
        rawLevel?.let { SignalResult.SignalSuccess(sensitivityLabel, it.toString()) }
            ?: SignalResult.SignalFailure(status = Status.StatusBase.Unknown, value = null, key = sensitivityLabel)
}
