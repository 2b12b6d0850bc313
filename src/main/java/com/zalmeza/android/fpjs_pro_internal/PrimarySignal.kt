package com.zalmeza.android.fpjs_pro_internal

/**
 * The first of the three string signals SignalCollector reads; null when there is no value.
 */
internal interface PrimarySignal {
    fun read(): String?
}
