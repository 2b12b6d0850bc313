/*
 * Supplies the application's cache directory as an absolute path string, read fresh from the
 * stored context on each invocation.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class CacheDirSource(private val appContext: Context) : (SafeWithTimeoutProContext) -> String? {
    override fun invoke(context: SafeWithTimeoutProContext): String {
        return appContext.cacheDir.absolutePath
    }
}
