package com.zalmeza.android.fpjs_pro_internal

/**
 * Keys of the collected signals; as with the slots, each key answers with its own name.
 */
internal sealed class SignalKeys {
    fun signalName(): String = javaClass.simpleName

    object BooleanMapSignal : SignalKeys()

    object LongMapSignal : SignalKeys()
}
