/*
 * Accepts an optional Error, discards it and returns Unit.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error

internal object ErrorHandler : (Error?) -> Unit {
    override fun invoke(p1: Error?) = Unit
}
