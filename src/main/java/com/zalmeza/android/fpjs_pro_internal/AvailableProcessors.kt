/*
 * Reports the runtime's available processor count, returned boxed as Any when the object is
 * invoked as a function.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object AvailableProcessors : () -> Any {
    override fun invoke(): Any {
        return getAvailableProcessors()
    }

    fun getAvailableProcessors(): Int = Runtime.getRuntime().availableProcessors()
}
