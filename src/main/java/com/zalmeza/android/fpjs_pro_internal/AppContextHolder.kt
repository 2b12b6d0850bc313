package com.zalmeza.android.fpjs_pro_internal

import android.content.Context

/**
 * Holds the application context of the context it is given, or that context when it has none.
 */
internal class AppContextHolder(context: Context) {
    companion object {
        @JvmStatic
        internal fun getContext(c: AppContextHolder): Context = c.context
    }

    /**
     * runCatching turns a null applicationContext into a failure instead of a thrown exception.
     */
    private val context: Context =
        ResultConverter.wrap(runCatching { context.applicationContext!! }).orElse(context)
}
