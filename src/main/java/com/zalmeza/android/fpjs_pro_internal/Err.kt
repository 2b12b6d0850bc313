package com.zalmeza.android.fpjs_pro_internal

class Err<out E>(@JvmField val error: E) : ResultValue<Nothing, E>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        // Two Errs are equal when their errors are equal; a null error hashes to 0.
        return error == (other as Err<*>).error
    }

    override fun hashCode(): Int = error?.hashCode() ?: 0

    override fun toString(): String = "Err($error)"
}

/** Other names the callers give a failed [Outcome]. */
internal typealias OutcomeFailure<E> = Err<E>
internal typealias OutcomeError<E> = Err<E>
internal typealias GathererFailure<E> = Err<E>

/** The callers' other name for an [Outcome] when it comes from a gatherer. */
internal typealias GathererResult<T, E> = Outcome<T, E>
