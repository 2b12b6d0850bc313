/*
 * Gives a Function0 that reads a string from a FingerprintSource's native bridge, throwing
 * NativeLibraryNotLoadedException if the native library is not loaded, and a companion that caches
 * the process uid.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process

import kotlin.jvm.functions.Function0

internal class ConfigValueLookup(private val configValue: FingerprintSource) : Function0<Any?> {
    override fun invoke(): String {
        val bridge = FingerprintSource.nativeBridge(configValue)
        if (!NativeLibraryLoader.isNativeLoaded) {
            throw NativeLibraryNotLoadedException()
        }
        return bridge.component5()!!
    }

    companion object {
        @JvmField
        var callCount = 0

        @JvmField
        var cachedUid = 0

        @JvmStatic
        fun currentUid(): Int {
            // The counter is read before it is incremented, so calls 0, 5942582, 11885164 and so
            // on re-read the uid and all others return the cached value.
            if (callCount++ % 5942582 != 0) {
                return cachedUid
            }
            cachedUid = Process.myUid()
            return cachedUid
        }
    }
}
