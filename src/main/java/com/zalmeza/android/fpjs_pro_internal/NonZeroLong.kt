package com.zalmeza.android.fpjs_pro_internal

/** Returns true if [value] is zero. */
internal object NonZeroLong : (Long) -> Boolean {
    /**
     * True only for exactly 0L; negative and positive values give false.
     */
    override fun invoke(value: Long): Boolean = value == 0L
}
