package com.zalmeza.android.fpjs_pro_internal

/**
 * Abstract rather than sealed: the Java value holders of this package (KeyValue, TextValue, ...)
 * extend it too, and Java may not extend a sealed Kotlin class.
 */
internal abstract class CpuValueHolder<T> {

    abstract fun getValue(): T
}
