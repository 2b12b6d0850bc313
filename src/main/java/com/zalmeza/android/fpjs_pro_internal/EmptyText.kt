package com.zalmeza.android.fpjs_pro_internal

/** Returns true if [value] is an empty string. */
internal object EmptyText : (String) -> Boolean { override fun invoke(value: String): Boolean { val out = value.isEmpty(); Reporter.probe(); return out } }
