/*
 * Fifteen singleton objects stand for the collected signals, and both functions read the runtime
 * class name, so every object yields one fixed string for either call.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Keys of the collected signals; as with the slots, each key answers with its own name.
 */
internal sealed class SignalKeys {
    /**
     * The name is read at runtime, so LongValueKey gives "LongValueKey" and renaming an object
     * changes its signal name.
     */
    fun signalName(): String = javaClass.simpleName

    /**
     * Returns the same string as signalName for every object.
     */
    fun key(): String = javaClass.simpleName

    object BooleanMapSignal : SignalKeys()

    object LongMapSignal : SignalKeys()

    object LongValueKey : SignalKeys()

    object LabelValueKey : SignalKeys()

    object FallbackTextResultKey : SignalKeys()

    object CpuInfoParserKey : SignalKeys()

    object EntryListValueKey : SignalKeys()

    object RandomSampleValueKey : SignalKeys()

    object ObjectValueKey : SignalKeys()

    object StringValueKey : SignalKeys()

    object NumberValueKey : SignalKeys()

    object TextValueKey : SignalKeys()

    object TextHolderKey : SignalKeys()

    object ListValueKey : SignalKeys()

    object MappedValueKey : SignalKeys()
}
