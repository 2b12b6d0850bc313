package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

/**
 * Holds the application context that the location signals read from: its LocationManager, looked
 * up again on each call, and the context itself for the fused location client.
 */
internal class LocationSignalSource(private val context: Context) {

    companion object {
        /**
         * Runs the handler the opcode names on args[0], the source: -1112286801 gives its
         * application context. The other ints pick nothing.
         */
        @JvmStatic
        fun dispatch(a: Int, b: Int, c: Int, d: Int, opcode: Int, e: Int, args: Array<Any?>): Any? {
            val source = args[0] as LocationSignalSource
            return when (opcode) {
                -1112286801 -> source.context
                else -> throw IllegalArgumentException("Unknown opcode $opcode")
            }
        }

        // The LocationManager service of the source's context, or null when it has none.
        @JvmStatic
        fun getLocationManager(source: LocationSignalSource): LocationManager? {
            return LocationManagerSource(source.context)(SafeWithTimeoutProContext)
        }

        // A LocationFetcher over the source's context and LocationManager; throws
        // NullPointerException when the context has no LocationManager.
        @JvmStatic
        fun getFetcher(source: LocationSignalSource): LocationFetcher =
            LocationFetcher(source.context, getLocationManager(source)!!, Geocoder(source.context))
    }
}
