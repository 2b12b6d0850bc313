package com.zalmeza.android.fpjs_pro_internal

/** Returns true if [value] is an empty string. */
internal object IsEmpty : (String) -> Boolean {
    /**
     * Checks length zero only; tabs, spaces or newlines count as content.
     */
    override fun invoke(value: String): Boolean = value.isEmpty()
}
