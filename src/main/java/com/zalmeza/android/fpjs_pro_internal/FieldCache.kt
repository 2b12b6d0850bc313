package com.zalmeza.android.fpjs_pro_internal

import java.lang.reflect.Field

/**
 * Fields looked up by name once and kept for later reads; slot 0 holds component9's D8871.
 */
internal object FieldCache {
    @JvmField
    val fields = arrayOfNulls<Field>(1)
}
