package com.zalmeza.android.fpjs_pro_internal

import android.content.Context

internal class ContextHolder(context: Context) {
    companion object {
        @JvmStatic
        internal fun getContext(c: ContextHolder): Context = c.context
    }

    /**
     * runCatching turns a null applicationContext into a failure instead of a thrown exception.
     */
    private val context: Context =
        wrap(unwrapResult(runCatching { context.applicationContext!! }), context)
}
