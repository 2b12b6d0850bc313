package com.zalmeza.android.fpjs_pro_internal

/** Becomes true whenever [value] is the empty string. */
internal object IsEmptyString : (String) -> Boolean {
    /**
     * Whitespace is not trimmed, so a string of spaces gives false.
     */
    override fun invoke(value: String): Boolean = value.isEmpty()
}
