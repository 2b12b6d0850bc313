package com.zalmeza.android.fpjs_pro_internal

import android.content.Intent
import android.os.BatteryManager

/**
 * Reports battery charge as a percentage. It asks BatteryInfoProvider.dispatch twice for a battery
 * Intent. It reads the level extra from the first reply and the scale extra from the second, then
 * scales the level to 0 to 100. invoke only forwards to getBatteryLevelPercent, so an unreadable
 * value comes out as an exception rather than null.
 */
internal class BatteryLevelProvider(private val batteryInfoProvider: BatteryInfoProvider) : () -> Int? {

    override fun invoke(): Int? {
        return getBatteryLevelPercent()
    }

    fun getBatteryLevelPercent(): Int {
        // Battery intent supplied by the outer provider, fetched once per extra
        val firstArg = DispatchArgs.next()
        // Two DispatchArgs values are drawn before each dispatch and two more inside its argument
        // list, evaluated left to right, so each lookup consumes four values in a fixed order.
        val secondArg = DispatchArgs.next()
        // A null Intent and an absent extra both collapse to -1 through the elvis fallback.
        val level = (BatteryInfoProvider.dispatch(
            755016791, arrayOf<Any?>(batteryInfoProvider), firstArg, DispatchArgs.next(), -755016789, secondArg,
            DispatchArgs.next()
        ) as Intent?)?.getIntExtra(
            BatteryManager.EXTRA_LEVEL, -1
        ) ?: -1
        val thirdArg = DispatchArgs.next()
        val fourthArg = DispatchArgs.next()
        val scale = (BatteryInfoProvider.dispatch(
            755016791, arrayOf<Any?>(batteryInfoProvider), thirdArg, DispatchArgs.next(), -755016789, fourthArg,
            DispatchArgs.next()
        ) as Intent?)?.getIntExtra(
            BatteryManager.EXTRA_SCALE, -1
        ) ?: -1
        // Rejects a negative level and a non-positive scale; the scale check also keeps the
        // division below from dividing by zero.
        if (level < 0 || scale <= 0) {
            throw IllegalStateException("Level or scale unavailable")
        }
        // Integer division truncates, so level 37 on scale 50 gives 3700 / 50 = 74.
        return level * 100 / scale
    }
}
