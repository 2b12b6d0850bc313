package com.zalmeza.android.fpjs_pro_internal

/**
 * Name and vendor of one input device, both kept as plain strings.
 */
internal data class InputDeviceData(
    val name: String,
    val vendor: String
) {
    companion object {
        /**
         * Runs the handler the opcode names on args[0], the device: 1822501521 gives its vendor.
         * The other ints pick nothing.
         */
        @JvmStatic
        fun dispatch(a: Int, b: Int, opcode: Int, c: Int, d: Int, e: Int, args: Array<Any>): Any? {
            val device = args[0] as InputDeviceData
            return when (opcode) {
                1_822_501_521 -> device.vendor
                else -> throw IllegalArgumentException("Unknown opcode $opcode")
            }
        }
    }
}
