/*
 * Gives how many milliseconds ago the fix was taken, measured on the boot-based elapsed-realtime
 * clock.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.os.SystemClock
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class LocationAgeCalculator(private val fixLocation: Location) : (SafeWithTimeoutProContext) -> Long {

    override fun invoke(context: SafeWithTimeoutProContext): Long {
        return getLocationAgeMillis(context)
    }

    fun getLocationAgeMillis(context: SafeWithTimeoutProContext): Long {
        val nowNanos = SystemClock.elapsedRealtimeNanos()
        val fixNanos = fixLocation.elapsedRealtimeNanos
        // Integer division truncates, so 2,500,000 ns gives 2 ms.
        return (nowNanos - fixNanos) / 1000000L
    }

}
