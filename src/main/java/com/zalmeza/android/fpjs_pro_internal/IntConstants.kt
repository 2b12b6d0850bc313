/*
 * Builds a CpuInfo by passing this instance's dispatcher, several freshly drawn ids and two fixed
 * integers to InternalDispatcher.dispatch. The companion keeps a shared call counter and a cached
 * process uid.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class IntConstants(private val iface: InternalDispatcher) : () -> Any {
    override fun invoke(): Any {
        return createCommonInfo()
    }

    fun createCommonInfo(): CpuInfo {
        val first = IdGenerator.nextTid()
        val second = IdGenerator.nextTid()
        // The two ids drawn first go in reversed order, second before first, while three more are
        // drawn as the arguments are evaluated; the result is cast to CpuInfo.
        return InternalDispatcher.dispatch(
            arrayOf<Any>(iface),
            IdGenerator.nextTid(),
            128483177,
            IdGenerator.nextTid(),
            second,
            -128483176,
            first
        ) as CpuInfo
    }

    companion object {
        // The uid is re-read only once every 5501698 calls; otherwise the cached value is returned.
        @JvmStatic
        fun getUid(): Int {
            // Because callCount starts at 0, the first call reads the uid, and calls two through
            // 5501698 return the cached value.
            val executionType = callCount % 5501698
            callCount++

            if (executionType != 0) return cachedValue

            val executionResult = android.os.Process.myUid()
            cachedValue = executionResult
            return executionResult
        }

        @JvmField
        var callCount = 0

        @JvmField
        var cachedValue = 0
    }
}
