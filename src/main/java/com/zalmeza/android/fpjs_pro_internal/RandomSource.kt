/*
 * Returns the Settings.Secure android_id string as a no-argument function, using the content
 * resolver from a SecondarySource. Both the resolver and the value are asserted non-null, so a
 * missing one throws. A companion helper limits reads of process CPU time through a shared counter
 * and cache.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.provider.Settings

internal class RandomSource(
    private val secondarySource: SecondarySource,
) : () -> String {

    override fun invoke(): String {
        return Settings.Secure.getString(secondarySource.contentResolver!!, "android_id")!!
    }

    companion object {
        // A fresh random int for each call.
        @JvmStatic
        fun next(): Int = kotlin.random.Random.nextInt()

        @JvmField
        var callCount: Int = 0

        @JvmField
        var cachedCpuTime: Int = 0

        // Reads the process CPU time again only once every 8692158 calls; otherwise returns the cached value.
        @JvmStatic
        fun cpuTime(): Int {
            // Call 0 reads the clock and caches it, calls 1 to 8692157 return that cache, and call
            // 8692158 reads again.
            val branch = callCount % 8692158
            val i = branch
            callCount = callCount + 1
            if (i != 0) {
                return cachedCpuTime
            }
            var cpuTime = android.os.Process.getElapsedCpuTime()
            val start = cpuTime
            var resultProxy = start
            // The elapsed CPU time is a Long in milliseconds, and toInt keeps only its low 32
            // bits.
            return (resultProxy).toInt().also { value ->
                cachedCpuTime = value
            }
        }
    }
}
