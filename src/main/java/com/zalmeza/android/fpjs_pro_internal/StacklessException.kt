/*
 * A single shared exception that never captures a stack trace.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StacklessException : Exception() {

    override fun fillInStackTrace(): Throwable {
        return this
    }

}
