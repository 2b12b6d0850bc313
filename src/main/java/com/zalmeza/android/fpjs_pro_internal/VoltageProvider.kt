package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.BatteryManager

/**
 * Returns EXTRA_VOLTAGE, which the platform reports in millivolts, from the battery Intent that
 * BatteryInfoProvider.dispatch supplies, and throws when the Intent or the extra is missing.
 */
internal class VoltageProvider(private val batteryInfoProvider: BatteryInfoProvider) : () -> Int? {

    override fun invoke(): Int? {
        return getVoltage()
    }

    fun getVoltage(): Int {
        // Battery intent supplied by the outer provider
        val firstArg = DispatchArgs.next()
        val secondArg = DispatchArgs.next()
        val intent = BatteryInfoProvider.dispatch(
            755016791, arrayOf<Any?>(batteryInfoProvider), firstArg, DispatchArgs.next(), -755016789, secondArg,
            DispatchArgs.next()
        ) as Intent?
        val voltage = intent?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) ?: -1
        // 0 passes this check; only negative values, including the -1 fallback, throw.
        if (voltage < 0) {
            throw IllegalStateException("Voltage unavailable")
        }
        return voltage
    }
}
