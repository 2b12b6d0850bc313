package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.content.pm.PackageManager

/**
 * Gives the package signals the [context]'s PackageManager, or null when it can't be had in time.
 */
internal class PackageInfoReader(val context: Context) {
    // Nothing is cached: each call asks the context again, through the guarded runner.
    fun packageManagerOf(): PackageManager? = safeWithTimeout(block = RuntimeInfo(context)).getOrNull()
}
