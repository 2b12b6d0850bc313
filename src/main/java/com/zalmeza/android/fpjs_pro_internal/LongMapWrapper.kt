/*
 * Wraps a long-valued map as a successful result tagged with the long-map signal name.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object LongMapWrapper {

    private val signalName: String = SignalKeys.LongMapSignal.signalName()

    @JvmStatic
    fun wrapLongMap(source: Map<String, Long>): FetchResult<Map<String, Long>> {
        return FetchResult.Success(signalName, source)
    }
}
