package com.zalmeza.android.fpjs_pro_internal

/**
 * The first of the three string signals SignalCollector reads; null when there is no value.
 */
internal interface PrimarySignal {
    fun read(): String?

    companion object {
        /** The signal's value, with null read as "", as SignalCollector.readPrimary does. */
        @JvmStatic
        fun read(source: PrimarySignal): String = source.read() ?: ""
    }
}

/** The name PrimarySourceFetcher gives [PrimarySignal], as SignalCollector's parameter does. */
internal typealias PrimarySource = PrimarySignal
