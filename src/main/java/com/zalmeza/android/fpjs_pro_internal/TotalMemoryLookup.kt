/*
 * Reads an integer from the ReflectiveInvoker's native bridge once the native library is loaded
 * and throws otherwise; a null from the bridge fails at !!. Its companion caches Runtime total
 * memory as an Int.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.jvm.functions.Function0

internal class TotalMemoryLookup(private val invoker: ReflectiveInvoker) : Function0<Int?> {
    override fun invoke(): Int {
        val bridge = ReflectiveInvoker.getDeviceData(invoker)
        if (!NativeLibraryLoader.isNativeLoaded) {
            throw NativeLibraryNotLoadedException()
        }
        return bridge.setTopP6481()!!
    }

    companion object {
        @JvmField
        var callCounter = 0

        @JvmField
        var totalMemory = 0

        @JvmStatic
        fun currentTotalMemory(): Int {
            // The first call and every 8720421st call after it re-read total memory; all other
            // calls return the cached value.
            if (callCounter++ % 8720421 != 0) {
                return totalMemory
            }
            totalMemory = Runtime.getRuntime().totalMemory().toInt()
            return totalMemory
        }
    }
}
