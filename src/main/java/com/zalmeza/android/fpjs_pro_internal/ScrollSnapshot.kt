/*
 * Bundles one captured state as a data class, while its companion caches the process uid and
 * refreshes it from the platform only when a shared call counter lands on a multiple of the
 * period.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.os.Process

internal data class ScrollSnapshot(
    val location: Location?,
    val enabled: Boolean,
    val items: List<DescriptionState>,
    val timestamp: Long,
    val settings: ElapsedTimes
) {

    override fun toString(): String = ""

    companion object {

        @JvmField
        var callCounter: Int = 0

        @JvmField
        var cachedUid: Int = 0

        /**
         * Returns the process uid, re-reading it only once every 6086464 calls.
         */
        @JvmStatic
        fun getCurrentUid(): Int {
            // The counter is read before the increment, so the first call sees 0 and reads the
            // uid.
            val counter = callCounter % 6086464
            callCounter++
            if (counter != 0) return cachedUid

            cachedUid = Process.myUid()
            return cachedUid
        }
    }
}
