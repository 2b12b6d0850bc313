/*
 * Returns the cached last location for one named provider through LocationSignalSource's
 * LocationManager. The companion separately caches process CPU time behind a call counter.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class LocationLookup(private val outer: LocationSignalSource, private val provider: String) : (SafeWithTimeoutProContext) -> Location? {

    override fun invoke(context: SafeWithTimeoutProContext): Location? {
        return getLastKnownLocation(context)
    }

    fun getLastKnownLocation(context: SafeWithTimeoutProContext): Location? {
        val locationManager = LocationSignalSource.getLocationManager(outer)
        // The !! throws if no manager is returned; the result is null when the provider has no
        // cached fix.
        return locationManager!!.getLastKnownLocation(provider)
    }

    companion object {
        @JvmField
        var callCount: Int = 0

        @JvmField
        var cachedCpuTime: Int = 0

        // Returns the process CPU time, refreshed only once every 8747872 calls.
        @JvmStatic
        fun getElapsedCpuTime(): Int {
            // The first call (count 0) refreshes, and then every 8747872nd call.
            val remainder = callCount % 8747872
            callCount++
            if (remainder != 0) {
                return cachedCpuTime
            }

            cachedCpuTime = android.os.Process.getElapsedCpuTime().toInt()
            return cachedCpuTime
        }
    }

}
