/*
 * Holds one camera's name, type and orientation as plain text values.
 */
package com.zalmeza.android.fpjs_pro_internal

data class CameraInfo(
    val cameraName: String,
    val cameraType: String,
    val cameraOrientation: String
) {
    companion object {
        /**
         * Runs the handler the opcode names on args[0], the camera: 188633086 gives its type,
         * -569342738 its orientation. The other ints pick nothing.
         */
        @JvmStatic
        fun dispatch(a: Int, b: Int, opcode: Int, args: Array<Any>, c: Int, d: Int, e: Int): Any? {
            val camera = args[0] as CameraInfo
            return when (opcode) {
                188_633_086 -> camera.cameraType
                -569_342_738 -> camera.cameraOrientation
                else -> throw IllegalArgumentException("Unknown opcode $opcode")
            }
        }
    }
}
