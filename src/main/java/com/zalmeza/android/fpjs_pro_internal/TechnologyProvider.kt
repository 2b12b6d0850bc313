package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.BatteryManager

/**
 * Returns the battery technology string from EXTRA_TECHNOLOGY of the Intent that
 * BatteryInfoProvider.dispatch supplies, and throws when the Intent or the extra is absent.
 */
internal class TechnologyProvider(private val batteryInfoProvider: BatteryInfoProvider) : () -> String? {

    override fun invoke(): String? {
        return getTechnology()
    }

    fun getTechnology(): String {
        // Battery intent supplied by the outer provider
        val firstArg = DispatchArgs.next()
        val secondArg = DispatchArgs.next()
        val intent = BatteryInfoProvider.dispatch(
            755016791, arrayOf<Any?>(batteryInfoProvider), firstArg, DispatchArgs.next(), -755016789, secondArg,
            DispatchArgs.next()
        ) as Intent?
        val technology = intent?.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
        // getStringExtra has no default, so null here covers both a missing Intent and a missing
        // extra; an empty string passes.
        if (technology == null) {
            throw IllegalStateException("Technology unavailable")
        }
        return technology
    }
}
