/*
 * Returns false for every list passed in, empty or not.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object FalseListCheck : (List<*>) -> Boolean {
    override fun invoke(list: List<*>): Boolean {
        return false
    }
}
