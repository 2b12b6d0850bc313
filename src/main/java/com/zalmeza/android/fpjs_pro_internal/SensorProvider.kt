package com.zalmeza.android.fpjs_pro_internal

/**
 * Lists the device's input devices, each as its name and vendor.
 */
internal interface SensorProvider {
    fun getDevices(): List<InputDeviceData>
}
