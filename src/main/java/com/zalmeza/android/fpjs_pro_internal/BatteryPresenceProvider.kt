package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.BatteryManager

/**
 * Reports whether a battery is present by reading EXTRA_PRESENT from the battery Intent. It
 * requests that Intent from BatteryInfoProvider.dispatch twice, once to check for null and once to
 * read it. The companion also keeps a free-memory figure from the Runtime that is refreshed only
 * on every 9741853rd call.
 */
internal class BatteryPresenceProvider(private val batteryInfoProvider: BatteryInfoProvider) : () -> Boolean? {

    override fun invoke(): Boolean? {
        return isBatteryPresent()
    }

    fun isBatteryPresent(): Boolean {
        // Battery intent supplied by the outer provider, checked and then fetched again
        val firstArg = DispatchArgs.next()
        val secondArg = DispatchArgs.next()
        // A null Intent on this first lookup ends the call with IllegalStateException; the second
        // lookup is separate, so the !! below still throws if only that one comes back null.
        if (BatteryInfoProvider.dispatch(
                755016791, arrayOf<Any?>(batteryInfoProvider), firstArg, DispatchArgs.next(), -755016789, secondArg,
                DispatchArgs.next()
            ) as Intent? == null
        ) {
            throw IllegalStateException("Battery intent unavailable")
        }
        val thirdArg = DispatchArgs.next()
        val fourthArg = DispatchArgs.next()
        val intent = BatteryInfoProvider.dispatch(
            755016791, arrayOf<Any?>(batteryInfoProvider), thirdArg, DispatchArgs.next(), -755016789, fourthArg,
            DispatchArgs.next()
        ) as Intent?
        return intent!!.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)
    }

    companion object {
        @JvmField
        var freeMemoryCounter = 0

        @JvmField
        var freeMemory = 0

        // Refreshes the cached free memory once every 9741853 calls
        @JvmStatic
        fun getFreeMemory(): Int {
            // The counter starts at 0, so the very first call always reads the Runtime; later
            // calls return the cached figure until the counter reaches the next multiple.
            if (freeMemoryCounter % 9741853 == 0) {
                // toInt keeps only the low 32 bits of the byte count, so a figure above
                // Int.MAX_VALUE wraps.
                freeMemory = Runtime.getRuntime().freeMemory().toInt()
            }
            freeMemoryCounter++
            return freeMemory
        }
    }
}
