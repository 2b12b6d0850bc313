/*
 * Fetches the location system service from the application context, returning null when the safe
 * cast finds something other than a LocationManager.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.location.LocationManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class LocationManagerSource(private val appContext: Context) : (SafeWithTimeoutProContext) -> LocationManager? {
    override fun invoke(context: SafeWithTimeoutProContext): LocationManager? {
        return appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }
}
