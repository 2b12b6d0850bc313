/*
 * Hands back the application's PackageManager on each call, while companion fields shared across
 * instances cache the runtime's free memory, re-read only at throttled intervals.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.content.pm.PackageManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class RuntimeInfo(private val appContext: Context) : (SafeWithTimeoutProContext) -> PackageManager? {
    override fun invoke(context: SafeWithTimeoutProContext): PackageManager {
        return appContext.getPackageManager()
    }

    companion object {
        private var counter = 0
        private var cachedFreeMemory = 0

        // Refreshes the cached value only once every 6439580 calls.
        fun getFreeMemory(): Int {
            // The counter starts at 0, so the first call reads freeMemory; the next read is call
            // 6439581.
            if (counter++ % 6439580 == 0) cachedFreeMemory = Runtime.getRuntime().freeMemory().toInt()
            return cachedFreeMemory
        }
    }
}
