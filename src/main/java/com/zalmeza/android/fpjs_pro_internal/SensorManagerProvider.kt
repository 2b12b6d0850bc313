/*
 * Fetches the SensorManager from the Context on every call; the hard cast throws if the lookup
 * returns null.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.hardware.SensorManager

internal class SensorManagerProvider(private val context: Context) : () -> SensorManager {
    override fun invoke(): SensorManager {
        return context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
}
