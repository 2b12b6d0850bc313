/*
 * Pairs a name with a value.
 */
package com.zalmeza.android.fpjs_pro_internal

data class NameValue(val name: String, val value: String) {
    /**
     * Returns an empty string, so neither field shows up when the object is printed or logged.
     */
    override fun toString(): String = ""
}
