/*
 * Holds component instances that are each built on first use by a loader object, plus companion
 * state shared by every instance: two decode tables, two counters and a character table, all set
 * once when the companion initializes.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.nio.ByteBuffer

class ContextHolder {

    /**
     * The default lazy mode is synchronized, so threads reading a property for the first time at
     * once get the same instance.
     */
    private val centralProvider by lazy(CentralProviderLoader.loader)
    private val appInfoReader by lazy(AppInfoReaderLoader.loader)
    private val deviceProvider by lazy(DeviceProviderLoader.loader)
    private val metricsProvider by lazy(MetricsProviderLoader.label)
    private val displayReader by lazy(DisplayReaderLoader.loader)
    private val gpuRenderer by lazy(GPURendererLoader.loader)
    private val requestBuilder by lazy(RequestBuilderLoader.label)
    private val sensorProvider by lazy(SensorProviderLoader.loader)

    private val store by lazy(StoreLoader.loader)
    private val additionalComponent by lazy(AdditionalComponentLoader.loader)

    private companion object {

        private var decodeTableA: ByteArray? = null
        private var decodeOffsetA = 0
        private var decodeTableB: ByteArray? = null
        private var decodeOffsetB = 0
        private var counter = 0
        private var counterStep = 0
        private var charCounter = 0
        private var charCounterStep = 0
        private var chars: CharArray? = null
        private var charsKey = 0L

        // Runs once per class load, building table B and then table A, with each counter starting
        // at 0 and stepping by 1.
        init {
            initDecodeTableB()
            counter = 0
            counterStep = 1
            initDecodeTableA()
            charCounter = 0
            charCounterStep = 1
            // Character table read from the embedded ISO-8859-1 string
            val cs = CharArray(2156)
            // asCharBuffer reads bytes in big-endian order, two per char, so 2156 chars take 4312
            // bytes.
            ByteBuffer.wrap(""
                    .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(cs, 0, 2156)
            chars = cs
            charsKey = -2499697368938478993L
        }
    }
}
