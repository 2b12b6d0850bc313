package com.zalmeza.android.fpjs_pro_internal

/**
 * Holds the native bridge whose string value [ConfigValueLookup] reads.
 */
internal class FingerprintSource(private val nativeBridge: NativeBridge) {
    companion object {
        @JvmStatic
        fun nativeBridge(source: FingerprintSource): NativeBridge = source.nativeBridge
    }
}
