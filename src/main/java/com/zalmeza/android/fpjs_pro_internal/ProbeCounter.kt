/*
 * Looks up the ActivityManager system service through the MemoryProvider's context and returns
 * null when the service is not an ActivityManager. Its companion object caches the process's
 * elapsed CPU time behind a call counter.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class ProbeCounter(private val deviceInfo: MemoryProvider) : (SafeWithTimeoutProContext) -> ActivityManager? {

    override fun invoke(context: SafeWithTimeoutProContext): ActivityManager? = getActivityManager(context)

    private fun getActivityManager(context: SafeWithTimeoutProContext): ActivityManager? =
        deviceInfo.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

    companion object {
        @JvmField
        var cachedCpuTime = 0

        @JvmField
        var cpuTimeCounter = 0

        // Returns the cached elapsed CPU time, re-reading it once every 6206211 calls.
        @JvmStatic
        fun cpuTime(): Int {
            // Because of the post-increment, the call that sees counter 0 reads the value, and the
            // next 6206210 calls return the cached value.
            if (cpuTimeCounter++ % 6206211 != 0) return cachedCpuTime
            cachedCpuTime = Process.getElapsedCpuTime().toInt()
            return cachedCpuTime
        }
    }
}
