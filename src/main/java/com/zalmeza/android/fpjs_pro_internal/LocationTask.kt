/*
 * Runs as a timed task that gets the collector's best location, stops if interrupted, then passes
 * the location, a label and its index to the collector's dispatch, which builds the
 * CachedLocation.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class LocationTask(
    private val helper: LocationCollector,
    private val index: Int
) : (SafeWithTimeoutProContext) -> CachedLocation {
    override fun invoke(context: SafeWithTimeoutProContext): CachedLocation {
        val location = helper.helper.getBestLocation()
        // Checking after the location call lets a timed-out task stop before dispatch runs.
        context.checkInterruption()
        val args = arrayOf<Any?>(helper, location, Constants.LocationTaskLabel.value(), index)
        // These two values are drawn before the two taken inline in the argument list below.
        val first = DispatchArgs.next()
        val second = DispatchArgs.next()
        // Packed arguments are handed to the collector's dispatch entry point
        return LocationCollector.dispatch(
            -382559051, args, DispatchArgs.next(), DispatchArgs.next(), first, 382559055, second
        ) as CachedLocation
    }
}
