/*
 * Turns the native bridge's integer code into either a returned value or a coded exception for the
 * ReflectiveExecutor's reflected call. Its companion caches elapsed CPU time and refreshes it
 * periodically.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process

import kotlin.jvm.functions.Function0

class ResultLoader(private val executor: ReflectiveExecutor) : Function0<Int?> {
    override fun invoke(): Int {
        val bridge = ReflectiveExecutor.getNativeBridge(executor)
        if (!NativeLibraryLoader.isNativeLoaded) {
            throw NativeLibraryNotLoadedException()
        }
        val code = bridge.N14263A23323()

        // Codes at or below -2000 and -1000 carry an error value offset by that base
        if (code <= -2000) {
            throw CodedFailureException(-(code + 2000))
        } else if (code <= -1000) {
            throw CodedException(-(code + 1000))
        }

        return code
    }

    companion object {
        @JvmField
        var callCount = 0

        @JvmField
        var cachedCounter = 0

        @JvmStatic
        fun nextCounter(): Int {
            if (callCount++ % 7232299 != 0) {
                return cachedCounter
            }
            cachedCounter = Process.getElapsedCpuTime().toInt()
            return cachedCounter
        }
    }
}
