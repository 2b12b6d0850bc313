/*
 * Returns the first entry of the device's supported ABI list, which is ordered by preference.
 * Before that, it calls ApiKeyNotFound.apiKeyCode twice and discards both results.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build
import com.zalmeza.android.fpjs_pro.ApiKeyNotFound

internal object PrimaryAbi : () -> Any {
    override fun invoke(): Any {
        ApiKeyNotFound.apiKeyCode()
        ApiKeyNotFound.apiKeyCode()
        return primaryAbi()
    }

    fun primaryAbi(): String {
        val abi: String = Build.SUPPORTED_ABIS[0]
        return abi
    }
}
