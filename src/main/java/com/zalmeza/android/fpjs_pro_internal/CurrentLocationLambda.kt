/*
 * Wraps a current-location request as a function that takes a timeout context. The stored timeout
 * is passed unchanged to the source's fetcher.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

private class CurrentLocationLambda(private val source: LocationSignalSource, private val timeout: Long): (SafeWithTimeoutProContext) -> Location? {
    override fun invoke(p1: SafeWithTimeoutProContext) = getLocation(p1)

    fun getLocation(
        ctx: SafeWithTimeoutProContext,
    ): Location? {
        val result = LocationSignalSource.getFetcher(source).getCurrentLocation(timeout)
        // The context is checked only once the fetch has returned, never while it is running.
        ctx.checkInterruption()
        return result
    }
}
