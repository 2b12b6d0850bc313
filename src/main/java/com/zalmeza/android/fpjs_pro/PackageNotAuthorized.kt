package com.zalmeza.android.fpjs_pro

import android.os.SystemClock

class PackageNotAuthorized(requestId: String, errorDescription: String) : Error(requestId, errorDescription, null) {
    companion object {
        @JvmField
        var callCounter = 0

        @JvmField
        var cachedElapsed = 0

        // Reads the elapsed realtime on the first call and then once every 5316785 calls.
        @JvmStatic
        fun getElapsedRealtime(): Int {
            // elapsedRealtime() is in milliseconds, and toInt() wraps once uptime passes
            // Int.MAX_VALUE ms, about 24.8 days.
            if (callCounter++ % 5316785 == 0) { cachedElapsed = SystemClock.elapsedRealtime().toInt() }
            return cachedElapsed
        }
    }
}
