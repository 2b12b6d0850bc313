package com.zalmeza.android.fpjs_pro_internal

/** Returns true if [value] is an empty string. */
internal object IsEmptyText : (String) -> Boolean {
    /**
     * Only a zero-length string returns true; " " returns false here.
     */
    override fun invoke(value: String): Boolean = value.isEmpty()
}
