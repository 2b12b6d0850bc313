/*
 * Wraps android.util.Log and prefixes every tag with "Fisherman/"; only the lambda form of debug
 * checks Log.isLoggable, while the other methods always write.
 */
package com.ixrevan.fisherman.impl.log

import android.util.Log

/**
 * Logs under "Fisherman/<tag>"; debug messages built lazily are only built when debug is on.
 */
internal class FishermanLogger(tag: String) {

    private val tag = "Fisherman/$tag"

    fun info(message: String) {
        Log.i(tag, message)
    }

    fun warn(message: String) {
        Log.w(tag, message)
    }

    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun debug(message: String, throwable: Throwable) {
        Log.d(tag, message, throwable)
    }

    /**
     * When the tag is not loggable at DEBUG, the lambda is never invoked, so a costly message
     * string is never built.
     */
    fun debug(message: () -> String) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message())
        }
    }

    fun logException(message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
