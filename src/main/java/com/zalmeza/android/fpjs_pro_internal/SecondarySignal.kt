package com.zalmeza.android.fpjs_pro_internal

/**
 * The second of the three string signals SignalCollector reads; null when there is no value.
 */
internal interface SecondarySignal {
    fun read(): String?
}
