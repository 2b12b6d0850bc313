/*
 * Exposes the device manufacturer from Build as a no-argument String function.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build

internal object ManufacturerProvider : () -> String {

    fun readManufacturer(): String {
        // Throws if Build reports null.
        return Build.MANUFACTURER!!
    }

    override fun invoke(): String {
        return readManufacturer()
    }
}
