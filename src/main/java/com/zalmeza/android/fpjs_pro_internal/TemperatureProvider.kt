package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.BatteryManager

/**
 * Returns EXTRA_TEMPERATURE from the battery Intent supplied by BatteryInfoProvider.dispatch, and
 * throws when that value cannot be read.
 */
internal class TemperatureProvider(private val batteryInfoProvider: BatteryInfoProvider) : () -> Int? {

    override fun invoke(): Int? {
        return getTemperature()
    }

    fun getTemperature(): Int {
        // Battery intent supplied by the outer provider
        val firstArg = DispatchArgs.next()
        val secondArg = DispatchArgs.next()
        val intent = BatteryInfoProvider.dispatch(
            755016791, arrayOf<Any?>(batteryInfoProvider), firstArg, DispatchArgs.next(), -755016789, secondArg,
            DispatchArgs.next()
        ) as Intent?
        val temperature = intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1
        // Every negative reading is rejected along with the -1 fallback; a reading of -15, meaning
        // -1.5 °C in the platform's tenths of a degree, throws just like a missing extra.
        if (temperature < 0) {
            throw IllegalStateException("Temperature unavailable")
        }
        return temperature
    }
}
