/*
 * Holds one camera's name, type and orientation as plain text values.
 */
package com.zalmeza.android.fpjs_pro_internal

data class CameraInfo(
    val cameraName: String,
    val cameraType: String,
    val cameraOrientation: String
)
