/*
 * Hands out the system ActivityManager on demand and keeps a process-wide UID cache that every
 * caller of uid() shares.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.content.Context
import android.os.Process

internal class ActivityManagerProvider(private val context: Context) : () -> ActivityManager {
    override fun invoke(): ActivityManager {
        return context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    object processInfoWrapper {
        private var cachedUid: Int = 0
        private var uidCalls = 0

        /** Returns the cached UID, refreshed once every 9315244 calls. */
        fun uid(): Int {
            // The post-increment tests the old count, so the first call (count 0) loads the UID,
            // and so do calls 9315244, 18630488 and so on.
            if (uidCalls++ % 9315244 == 0) {
                cachedUid = Process.myUid()
            }
            return cachedUid
        }
    }
}
