package com.zalmeza.android.fpjs_pro_internal

import android.content.Context

class ResolveNameProvider(private val bridge: NativeBridge, private val context: Context) {
    fun resolve(): Outcome<String, Throwable> {
        return safeWithTimeout {
            // The check sits inside the lambda, so it happens when `safeWithTimeout` runs the
            // block. A null from `nameFor` throws there too.
            if (!NativeLibraryLoader.isNativeLoaded) {
                throw NativeLibraryNotLoadedException()
            }
            bridge.D8871(context)!!
        }.let(ResultConverter::wrap)
    }
}
