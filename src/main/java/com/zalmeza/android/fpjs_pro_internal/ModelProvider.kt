/*
 * Exposes the device model from Build as a no-argument String function.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build

internal object ModelProvider : () -> String {

    fun readModel(): String {
        // Throws if Build reports null.
        return Build.MODEL!!
    }

    override fun invoke(): String {
        return readModel()
    }
}
