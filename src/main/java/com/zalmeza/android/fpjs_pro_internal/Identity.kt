package com.zalmeza.android.fpjs_pro_internal

/** Passes the sample through as the signal value. */
internal object Identity : (Any?) -> Any? { override fun invoke(value: Any?): Any? = value }
