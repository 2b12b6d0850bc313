package com.zalmeza.android.fpjs_pro_internal

import android.os.BatteryManager
import java.util.Random

/**
 * Reads the battery charge counter through the BatteryManager that
 * BatteryInfoProvider.getBatteryManager supplies. A missing manager and the platform's
 * Int.MIN_VALUE result for an unsupported property both become an exception. The companion holds a
 * random value that is redrawn only on every 5308730th call.
 */
internal class ChargeCounterProvider(private val batteryInfoProvider: BatteryInfoProvider) : () -> Int? {
    override fun invoke(): Int? {
        return getChargeCounter()
    }

    fun getChargeCounter(): Int {
        val batteryManager = BatteryInfoProvider.getBatteryManager(batteryInfoProvider)
        // A missing manager is mapped to the same sentinel the platform returns, so the single
        // check below covers both cases.
        val chargeCounter = if (batteryManager == null) {
            Int.MIN_VALUE
        } else {
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        }
        if (chargeCounter == Int.MIN_VALUE) {
            throw IllegalStateException("Charge counter unavailable")
        }
        return chargeCounter
    }

    companion object {
        @JvmField
        var randomCounter = 0

        @JvmField
        var randomValue = 0

        // Refreshes the cached random value once every 5308730 calls
        @JvmStatic
        fun nextRandom(): Int {
            // The counter starts at 0, so the first call always draws; each draw lies from 0 up
            // to, but not including, 1931812684.
            if (randomCounter % 5308730 == 0) {
                randomValue = Random().nextInt(1931812684)
            }
            randomCounter++
            return randomValue
        }
    }
}
