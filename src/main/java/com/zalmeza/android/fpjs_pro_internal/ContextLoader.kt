package com.zalmeza.android.fpjs_pro_internal

/**
 * Turns the stored signal bundles into bytes and back; a failed step carries what it threw.
 */
internal interface ContextLoader {
    fun toJsonBytes(signals: List<SignalBundle>): Outcome<ByteArray, Throwable>

    fun decode(bytes: ByteArray): Outcome<List<SignalBundle>, Throwable>
}
