/*
 * Wraps a throwable in an UnknownError whose description holds a support notice, the throwable's
 * string form and its formatted stack trace.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error
import com.zalmeza.android.fpjs_pro.UnknownError

internal object UnexpectedErrorFactory {
    fun create(throwable: Throwable): Error = UnknownError(
        description = "Internal unexpected error occurred. Please contact support.\n" +
            "$throwable\n" +
            "${StackTraceFormatter.format(throwable)}\n"
    )
}
