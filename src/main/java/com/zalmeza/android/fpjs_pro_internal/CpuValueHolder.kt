package com.zalmeza.android.fpjs_pro_internal

/**
 * Sealed, so every subclass must sit in this module and package.
 */
internal sealed class CpuValueHolder<T> {

    abstract fun getCpuInfo(): T
}
