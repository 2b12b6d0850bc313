package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.BatteryManager

/**
 * Returns the charger type from EXTRA_PLUGGED of the battery Intent obtained through
 * BatteryInfoProvider.dispatch, or throws when that value cannot be read.
 */
internal class PluggedSourceProvider(private val batteryInfoProvider: BatteryInfoProvider) : () -> Int? {

    override fun invoke(): Int? {
        return getPluggedSource()
    }

    fun getPluggedSource(): Int {
        // Battery intent supplied by the outer provider
        val firstArg = DispatchArgs.next()
        val secondArg = DispatchArgs.next()
        val intent = BatteryInfoProvider.dispatch(
            755016791, arrayOf<Any?>(batteryInfoProvider), firstArg, DispatchArgs.next(), -755016789, secondArg,
            DispatchArgs.next()
        ) as Intent?
        val pluggedSource = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
        // 0 passes this check, so a device on battery returns 0 rather than failing; only the -1
        // fallback for a null Intent or an absent extra throws.
        if (pluggedSource < 0) {
            throw IllegalStateException("Plugged source unavailable")
        }
        return pluggedSource
    }
}
