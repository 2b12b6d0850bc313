/*
 * Reports whether a CpuInfo equals CpuInfo.EMPTY, using its equals implementation.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object DefaultValueCheck : (CpuInfo) -> Boolean {
    override fun invoke(info: CpuInfo): Boolean = isDefault(info)

    fun isDefault(info: CpuInfo): Boolean {
        return info == CpuInfo.EMPTY
    }
}
