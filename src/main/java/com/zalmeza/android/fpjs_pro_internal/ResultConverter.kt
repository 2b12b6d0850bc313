package com.zalmeza.android.fpjs_pro_internal

/**
 * Conversions between kotlin [Result] and [Outcome].
 */

internal object ResultConverter {
    /**
     * Converts a kotlin [Result] into an [Outcome], keeping the exception of a failed operation.
     */
    @JvmStatic
    @JvmName("wrap")
    fun <T> wrap(result: Result<T>): ResultValue<T, Throwable> =
        when {
            // getOrThrow cannot throw here because isSuccess was checked first, so the else branch
            // always holds a non-null exception.
            result.isSuccess -> Ok(result.getOrThrow())
            else -> Error(result.exceptionOrNull()!!)
        }

    /**
     * Flattens a nested outcome into a single one.
     */
    fun <V, E> unwrap(outcome: ResultValue<ResultValue<V, E>, E>): ResultValue<V, E> =
        when (outcome) {
            is Ok -> outcome.value
            is Error -> outcome
        }
}
