/*
 * Returns the ControlSlot15 value through label on each invoke call.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ContextLoaderTheta : () -> String {
    val label: String
        get() = ControlSlots.ControlSlot15.value()

    override fun invoke(): String = label
}
