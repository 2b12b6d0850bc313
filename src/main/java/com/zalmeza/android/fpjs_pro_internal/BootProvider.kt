package com.zalmeza.android.fpjs_pro_internal

/**
 * Supplies the boot-time values the signal registry reads: the boot id and the process details.
 */
internal interface BootProvider {
    fun getBootId(): String

    fun getDetails(): String
}
