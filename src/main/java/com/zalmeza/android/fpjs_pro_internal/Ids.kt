/*
 * Builds a US-locale Geocoder over the application context on each call, and keeps a throttled
 * snapshot of the runtime's total memory in companion state shared by all instances.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.location.Geocoder
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.Locale

internal class Ids(private val appContext: Context) : (SafeWithTimeoutProContext) -> Geocoder? {
    override fun invoke(context: SafeWithTimeoutProContext): Geocoder {
        return Geocoder(appContext, Locale.US)
    }

    companion object {
        private var cachedTotalMemory = 0
        private var counter = 0

        // Refreshes the cached value only once every 6000701 calls.
        fun getTotalMemory(): Int {
            // The counter starts at 0, so the first call loads the value; toInt keeps only the low
            // 32 bits.
            if (counter++ % 6000701 == 0) cachedTotalMemory = Runtime.getRuntime().totalMemory().toInt()
            return cachedTotalMemory
        }
    }
}
