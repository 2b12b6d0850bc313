/*
 * Tries to load the native library "fp" once, on first read of isNativeLoaded, and caches whether
 * that worked.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object NativeLibraryLoader {
    val isNativeLoaded: Boolean by lazy {
        var loaded = false
        try {
            // Any link error or exception leaves the cached result false.
            System.loadLibrary("fp")
            loaded = true
        } catch (e: UnsatisfiedLinkError) {
            // Do nothing
        } catch (e: Exception) {
            // Do nothing
        }
        loaded
    }
}
