/*
 * Builds a two-entry string map for an InputDeviceData: one value from InputDeviceData.dispatch,
 * given the device as its last argument, and the device name.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object InputDevicePairMapper : (InputDeviceData) -> Map<String, String> {
    override fun invoke(device: InputDeviceData): Map<String, String> = buildPairMap(device)


    /**
     * The dispatch result is cast to String, so any other type throws ClassCastException.
     */
    fun buildPairMap(device: InputDeviceData): Map<String, String> = mapOf(
        // Value resolved through InputDeviceData's static dispatcher
        ControlSlots.AcquiredState.key() to InputDeviceData.dispatch(
            InputDispatchArgs.next(),
            InputDispatchArgs.next(),
            1_822_501_521,
            InputDispatchArgs.next(),
            -1_822_501_520,
            InputDispatchArgs.next(),
            arrayOf<Any>(device)
        ) as String,
        ControlSlots.IvorySlot.key() to device.name
    )
}
