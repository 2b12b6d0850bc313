/*
 * Lists all location provider names from LocationSignalSource's LocationManager, dropping null
 * entries; it throws if no manager is returned.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class ProviderLister(private val outer: LocationSignalSource) : (SafeWithTimeoutProContext) -> List<String> {

    override fun invoke(context: SafeWithTimeoutProContext): List<String> {
        return getProviders(context)
    }

    fun getProviders(context: SafeWithTimeoutProContext): List<String> {
        val locationManager = LocationSignalSource.getLocationManager(outer)
        return locationManager!!.getAllProviders().filterNotNull()
    }

}
