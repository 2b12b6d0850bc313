/*
 * Reports each input device the system lists as a name and decimal vendor-id pair, through the
 * SensorProvider interface.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.hardware.input.InputManager

internal class InputDeviceProvider(
    private val inputManager: InputManager?
) : SensorProvider {

    // Collects the devices through the guarded runner; a failed run yields an empty list.
    override fun getDevices(): List<InputDeviceData> =
        safeWithTimeout {
            val deviceIds = inputManager!!.inputDeviceIds
            val result = ArrayList<InputDeviceData>(deviceIds.size)
            for (deviceId in deviceIds) {
                // A null manager or an id that no longer resolves makes `!!` throw, so the devices
                // gathered so far are discarded.
                val inputDevice = inputManager.getInputDevice(deviceId)!!
                val vendorId = inputDevice.vendorId.toString()
                val name = inputDevice.name
                result.add(InputDeviceData(name, vendorId))
            }
            result
        }.getOrDefault(emptyList())
}
