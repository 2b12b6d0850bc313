/*
 * Reads the global automatic-time-zone setting as an Int through the wrapped context's content
 * resolver; invoke lets the reader be passed around as a function value.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.provider.Settings
import java.util.Random

internal class AutoTimeZoneSettingReader(
    private val context: FpjsInitCallerContextWrapper
) : () -> Int {

    companion object {
        @JvmField
        var counter = 0
        @JvmField
        var cachedRandom = 0

        // Returns the cached value, drawing a new random number once every 9940877 calls
        @JvmStatic
        fun nextCachedRandom(): Int {
            // Because counter is post-incremented, the first call (counter 0) draws a fresh value,
            // and later calls reuse it until counter again reaches a multiple.
            if (counter++ % 9940877 != 0) {
                return cachedRandom
            }

            cachedRandom = Random().nextInt()
            return cachedRandom
        }
    }

    override fun invoke(): Int = readAutoTimeZoneSetting()

    fun readAutoTimeZoneSetting(): Int = with(context) {
        // getInt without a default throws Settings.SettingNotFoundException when the setting is
        // missing.
        Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME_ZONE)
    }

}
