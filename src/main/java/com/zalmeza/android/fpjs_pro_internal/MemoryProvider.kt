package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.content.Context

/**
 * The device's memory state for the memory signals: the [context] they read from and its
 * ActivityManager's [ActivityManager.MemoryInfo].
 */
internal class MemoryProvider(val context: Context) {
    // Nothing is cached: each read asks the ActivityManager again. A missing service throws from
    // ActivityManagerProvider, which leaves the reading signal out.
    val memoryInfo: ActivityManager.MemoryInfo
        get() {
            val memoryInfo = ActivityManager.MemoryInfo()
            ActivityManagerProvider(context)().getMemoryInfo(memoryInfo)
            return memoryInfo
        }
}
