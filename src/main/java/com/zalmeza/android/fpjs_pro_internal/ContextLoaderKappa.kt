/*
 * Returns the DisconnectedState2 value through label on each invoke call.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ContextLoaderKappa : () -> String {
    val label: String
        get() = ControlSlots.DisconnectedState2.value()

    override fun invoke(): String = label
}
