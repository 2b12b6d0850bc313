package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.content.Context

/**
 * Provides the Activity Manager, or null when the activity service is not an [ActivityManager].
 */
internal class SeedSource(private val context: Context) : () -> ActivityManager? {

    override fun invoke(): ActivityManager? {
        // `as?` gives null for a missing or mismatched service instead of throwing.
        return context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    }

    /** Returns the runtime's total memory, cached and refreshed once every 9576945 calls. */
    object seed {
        var memoryCallCount = 0
        var cachedTotalMemory = 0
        fun totalMemory(): Int {
            if (memoryCallCount++ % 9576945 == 0) {
                // `toInt()` keeps the low 32 bits, so totals above Int.MAX_VALUE bytes wrap.
                cachedTotalMemory = Runtime.getRuntime().totalMemory().toInt()
            }
            return cachedTotalMemory
        }
    }
}
