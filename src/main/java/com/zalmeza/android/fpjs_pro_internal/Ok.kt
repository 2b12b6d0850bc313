package com.zalmeza.android.fpjs_pro_internal

internal data class Ok<V>(val value: V) : ResultValue<V, Nothing>() {
    override fun toString(): String = "Ok($value)"
}
