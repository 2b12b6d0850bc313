/*
 * Wraps the best-location lookup of the given source's fetcher as a function that takes a timeout
 * context.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

private class BestLocationLambda(private val source: LocationSignalSource): (SafeWithTimeoutProContext) -> Location? {
    override fun invoke(p1: SafeWithTimeoutProContext) = getLocation(p1)

    fun getLocation(
        ctx: SafeWithTimeoutProContext,
    ): Location? {
        val result = LocationSignalSource.getFetcher(source).getBestLocation()
        // This check runs only after the fetch has returned, so it cannot cut a blocking lookup
        // short.
        ctx.checkInterruption()
        return result
    }
}
