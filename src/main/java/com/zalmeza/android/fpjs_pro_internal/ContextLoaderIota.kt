/*
 * Returns the ControlSlot16 value through label on each invoke call.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ContextLoaderIota : () -> String {
    val label: String
        get() = ControlSlots.ControlSlot16.value()

    override fun invoke(): String = label
}
