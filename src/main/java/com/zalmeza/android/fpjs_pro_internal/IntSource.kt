/*
 * Returns the package name from the application info, and keeps a throttled snapshot of the
 * runtime's maximum heap size in companion fields shared across instances.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class IntSource(private val appContext: Context) : (SafeWithTimeoutProContext) -> String? {
    override fun invoke(context: SafeWithTimeoutProContext): String {
        return appContext.getApplicationInfo().packageName
    }

    companion object {
        private var counter = 0
        private var cachedMaxMemory = 0

        // Refreshes the cached value only once every 8916529 calls.
        fun getMaxMemory(): Int {
            // Reads happen on calls 1, 8916530 and so on; toInt truncates the Long.
            if (counter++ % 8916529 == 0) cachedMaxMemory = Runtime.getRuntime().maxMemory().toInt()
            return cachedMaxMemory
        }
    }
}
