/*
 * True only for a zero-length string, so whitespace counts as content.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object EmptyStringCheck : (String) -> Boolean {
    override fun invoke(s: String): Boolean = isEmptyString(s)

    fun isEmptyString(s: String): Boolean {
        return s.isEmpty()
    }
}
