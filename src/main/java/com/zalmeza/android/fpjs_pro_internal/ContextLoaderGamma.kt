/*
 * Returns the KestrelSlot value through label on each invoke call.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ContextLoaderGamma : () -> String {
    val label: String
        get() = ControlSlots.KestrelSlot.value()

    override fun invoke(): String = label
}
