package com.zalmeza.android.fpjs_pro_internal

/** Returns true if [value] is zero. */
internal object IsZero : (Int) -> Boolean { override fun invoke(value: Int): Boolean = value == 0 }
