/*
 * Predicate on strings that returns true only when the string is empty.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object NonEmptyStringPredicate : (String) -> Boolean {

    override operator fun invoke(value: String): Boolean {
        return value.isEmpty()
    }
}
