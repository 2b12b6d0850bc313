package com.zalmeza.android.fpjs_pro_internal

/**
 * The failed side of a [ResultValue], holding what stopped the operation.
 */
internal data class Error<E>(val error: E) : ResultValue<Nothing, E>() {
    override fun toString(): String = "Error($error)"
}
