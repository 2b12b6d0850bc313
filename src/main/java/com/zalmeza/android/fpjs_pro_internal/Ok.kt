package com.zalmeza.android.fpjs_pro_internal

internal data class Ok<V>(@JvmField val value: V) : ResultValue<V, Nothing>() {
    override fun toString(): String = "Ok($value)"
}

/** Other names the callers give a successful [Outcome]. */
internal typealias OutcomeSuccess<V> = Ok<V>
internal typealias OutcomeValue<V> = Ok<V>
internal typealias GathererSuccess<V> = Ok<V>
