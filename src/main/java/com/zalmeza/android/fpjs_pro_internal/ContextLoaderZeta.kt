/*
 * Returns the Birch value through label on each invoke call.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ContextLoaderZeta : () -> String {
    val label: String
        get() = ControlSlots.Birch.value()

    override fun invoke(): String = label
}
