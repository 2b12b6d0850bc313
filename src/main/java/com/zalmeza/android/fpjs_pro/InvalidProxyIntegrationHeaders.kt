package com.zalmeza.android.fpjs_pro

class InvalidProxyIntegrationHeaders(requestId: String, errorDescription: String) : Error(requestId, errorDescription, null) {
    companion object {
        @JvmField
        var callCounter = 0

        @JvmField
        var cachedTotalMemory = 0

        // Reads the total memory on the first call and then once every 6417894 calls.
        @JvmStatic
        fun getTotalMemory(): Int {
            // totalMemory() returns a Long, and toInt() keeps only the low 32 bits, so a heap
            // above Int.MAX_VALUE wraps.
            if (callCounter++ % 6417894 == 0) { cachedTotalMemory = Runtime.getRuntime().totalMemory().toInt() }
            return cachedTotalMemory
        }
    }
}
