/*
 * Turns a throwable's stack trace into text, with one frame per line.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StackTraceFormatter {
    fun format(throwable: Throwable): String {
        // A null trace becomes an empty string, and null frames are dropped.
        return (ResultConverter.wrap(runCatching { throwable.stackTrace }).orDefault(null)
            ?: emptyArray<StackTraceElement>())
            .filterNotNull()
            .joinToString(separator = "\n") { stackTraceElement -> stackTraceElement.toString() }
    }
}
