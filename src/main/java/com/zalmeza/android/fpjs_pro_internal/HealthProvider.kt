package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.BatteryManager

/**
 * Returns the battery health code from the EXTRA_HEALTH extra of the Intent that
 * BatteryInfoProvider.dispatch supplies, and throws when the Intent or the extra is missing.
 * Unlike the other providers, this class is public with an internal constructor. Its companion
 * caches a thread id that is refreshed only on every 6034502nd call.
 */
class HealthProvider internal constructor(private val batteryInfoProvider: BatteryInfoProvider) : () -> Int? {

    override fun invoke(): Int? {
        return getHealth()
    }

    fun getHealth(): Int {
        // Battery intent supplied by the outer provider
        val firstArg = DispatchArgs.next()
        val secondArg = DispatchArgs.next()
        val intent = BatteryInfoProvider.dispatch(
            755016791, arrayOf<Any?>(batteryInfoProvider), firstArg, DispatchArgs.next(), -755016789, secondArg,
            DispatchArgs.next()
        ) as Intent?
        val health = intent?.getIntExtra(BatteryManager.EXTRA_HEALTH, -1) ?: -1
        // -1 stands for both a null Intent and an absent extra, so either case ends here.
        if (health < 0) {
            throw IllegalStateException("Health unavailable")
        }
        return health
    }

    companion object {
        @JvmField
        var tidCounter = 0

        @JvmField
        var cachedTid = 0

        // Refreshes the cached thread id once every 6034502 calls
        @JvmStatic
        fun currentTid(): Int {
            // The id is shared across all threads, so between refreshes a call returns whichever
            // thread's id was read last.
            if (tidCounter % 6034502 == 0) {
                cachedTid = android.os.Process.myTid()
            }
            tidCounter++
            return cachedTid
        }
    }
}
