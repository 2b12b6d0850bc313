/*
 * Reads the device's last known fused location for a timeout-guarded context and blocks until the
 * location task reports back. The Context for the fused provider client comes from
 * LocationSignalSource.dispatch, fed four keys freshly drawn from ContextKeySource. The companion
 * holds a call counter and cached thread id shared by every caller.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import com.google.android.gms.location.LocationServices

internal class IdGenerator(private val outer: LocationSignalSource) : (SafeWithTimeoutProContext) -> Location? {

    override fun invoke(context: SafeWithTimeoutProContext): Location? {
        return getCurrentLocation(context)
    }

    fun getCurrentLocation(context: SafeWithTimeoutProContext): Location? {
        val args = arrayOf<Any?>(outer)
        val key1 = ContextKeySource.nextKey()
        val key2 = ContextKeySource.nextKey()
        val key3 = ContextKeySource.nextKey()
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(
            LocationSignalSource.dispatch(ContextKeySource.nextKey(), key3, key2, key1, -1112286801, 1112286802, args) as Context
        )
        val fetchLastLocation: (ValueSink<Location>) -> Unit = { sink ->
            fusedLocationProviderClient.lastLocation
                .addOnSuccessListener { sink.accept(it) }
                .addOnFailureListener { sink.accept(null) }
        }
        val latch = LatchedValue<Location>()
        fetchLastLocation(latch)
        return latch.awaitValue(null) as Location?
    }

    companion object {
        @JvmField
        var callCount: Int = 0

        @JvmField
        var cachedTid: Int = 0

        // Returns the current thread id, refreshed only once every 6009608 calls.
        @JvmStatic
        fun nextTid(): Int {
            // Only a count divisible by 6009608 refreshes: count 0 reads the tid, counts 1 through
            // 6009607 reuse it, and count 6009608 reads it again.
            val remainder = callCount % 6009608
            callCount++
            if (remainder != 0) {
                return cachedTid
            }

            cachedTid = android.os.Process.myTid()
            return cachedTid
        }
    }

}
