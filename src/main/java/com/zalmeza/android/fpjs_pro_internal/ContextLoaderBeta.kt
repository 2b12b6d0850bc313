/*
 * Returns the ConfigKeyK value through label on each invoke call.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ContextLoaderBeta : () -> String {
    val label: String
        get() = ControlSlots.ConfigKeyK.value()

    override fun invoke(): String = label
}
