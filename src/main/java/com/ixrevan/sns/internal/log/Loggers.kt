package com.ixrevan.sns.internal.log

import android.util.Log

/**
 * The SDK's loggers; everything goes to logcat under "SNS/<tag>".
 */
internal object Loggers {

    class Logger {
        fun d(tag: String, message: String) {
            Log.d("SNS/$tag", message)
        }

        fun e(tag: String, message: String, throwable: Throwable? = null) {
            Log.e("SNS/$tag", message, throwable)
        }
    }

    private val logger = Logger()

    fun getLogger(): Logger = logger
}
