package com.zalmeza.android.fpjs_pro_internal

/**
 * Name and vendor of one input device, both kept as plain strings.
 */
internal data class InputDeviceData(
    val name: String,
    val vendor: String
)
