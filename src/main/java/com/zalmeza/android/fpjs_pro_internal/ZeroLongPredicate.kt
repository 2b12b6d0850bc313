/*
 * Predicate on longs that returns true only for zero.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ZeroLongPredicate : (Long) -> Boolean {

    override operator fun invoke(value: Long): Boolean {
        return value == 0L
    }
}
