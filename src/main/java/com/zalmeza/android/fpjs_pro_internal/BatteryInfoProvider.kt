package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

/**
 * Holds the application context that the battery signals read from: the sticky
 * ACTION_BATTERY_CHANGED intent and the BatteryManager service.
 */
internal class BatteryInfoProvider(private val context: Context) {

    // The last battery status the system broadcast; null when there is none.
    private fun batteryIntent(): Intent? {
        return context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    companion object {
        /**
         * Runs the handler the opcode names on args[0], the provider: 755016791 gives its battery
         * intent (fetched again on each call), 2118540089 its application context. The other ints
         * pick nothing.
         */
        @JvmStatic
        fun dispatch(opcode: Int, args: Array<Any?>, a: Int, b: Int, c: Int, d: Int, e: Int): Any? {
            val provider = args[0] as BatteryInfoProvider
            return when (opcode) {
                755016791 -> provider.batteryIntent()
                2118540089 -> provider.context
                else -> throw IllegalArgumentException("Unknown opcode $opcode")
            }
        }

        // The BatteryManager service of the provider's context, or null when it has none.
        @JvmStatic
        fun getBatteryManager(provider: BatteryInfoProvider): BatteryManager? {
            return BatteryManagerProvider(provider)(SafeWithTimeoutProContext)
        }
    }
}
