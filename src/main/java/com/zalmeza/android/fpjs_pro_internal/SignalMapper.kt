package com.zalmeza.android.fpjs_pro_internal

/** Maps a [StringPair] to a map keyed by the control slot keys. */
internal object SignalMapper : (StringPair) -> Map<String, String> {
    /**
     * If both slot keys are equal, mapOf keeps only the second value.
     */
    override fun invoke(pivot: StringPair): Map<String, String> = mapOf(            ControlSlots.ControlSlot12.key() to pivot.first,            ControlSlots.AcquiredState.key() to pivot.second        )
}
