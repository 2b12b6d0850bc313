package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.telephony.TelephonyManager

/**
 * The device's telephony state for the telephony signals: the [context]'s TelephonyManager, or
 * null when the device has none or it can't be had in time.
 */
internal class TelephonyProvider(val context: Context) {
    // Nothing is cached: each read asks the context again, through the guarded runner.
    val telephonyManager: TelephonyManager?
        get() = safeWithTimeout(block = TelephonyManagerSource(context)).getOrNull()
}
