/*
 * Obtains device location and country codes on demand through several Android sources: the
 * platform location manager, Google Play services' fused provider, and the geocoder. The public
 * getters get their result from an asynchronous source: a callback hands the value to a
 * LatchedValue through accept, and the method returns what take(null) then yields. getBestLocation
 * picks the strategy by API level. getCountryCodes turns coordinates into country codes.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

internal class LocationFetcher(
    private val context: Context,
    private val locationManager: LocationManager,
    private val geocoder: Geocoder
) {
    companion object {
        /**
         * Order sets priority: the first of these that the manager also reports is the one queried
         * on API 30 and later.
         */
        private val providerNames = listOf(
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER,
        )

        @JvmStatic
        @Suppress("DEPRECATION")
        fun isGeocoderPresent(): Boolean = android.location.Geocoder.isPresent()
    }

    @Suppress("DEPRECATION")
    fun getCountryCodes(
        latitude: Double,
        longitude: Double,
        maxResults: Int
    ): List<String> {
        val result: MutableList<String> = mutableListOf()
        // The !! makes a null list from the geocoder throw rather than return an empty result.
        val listAddresses = geocoder.getFromLocation(
            latitude,
            longitude,
            maxResults
        )!!
        for (address in listAddresses) {
            // Null addresses and addresses without a country code are skipped, so three addresses
            // where one lacks a code give two entries.
            result.add(address?.countryCode ?: continue)
        }
        return result
    }

    @SuppressLint("MissingPermission")
    fun getBestLocation(): Location? {
        // LocationManager.getCurrentLocation with an executor exists only from API 30 (R), so
        // older devices use the single-update request instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getLastKnownLocationFromProviders()
        } else {
            requestSingleUpdateLocation()
        }
    }

    private fun requestSingleUpdateLocation(): Location? {
        // With both GPS and network disabled no listener is registered and the method returns null
        // at once.
        if (!isNetworkOrGpsEnabled()) {
            return null
        }

        val lockedObject = LatchedValue<Location?>()

        requestSingleUpdate(lockedObject)

        return lockedObject.take(null)
    }

    private fun requestSingleUpdate(lockedObject: ValueSink<Location?>) {
        val criteria = Criteria()
        // Asks for fine, high-power fixes with altitude, letting the manager choose the provider
        // that meets these criteria.
        criteria.apply {
            accuracy = Criteria.ACCURACY_FINE
            powerRequirement = Criteria.POWER_HIGH
            isCostAllowed = true
            isAltitudeRequired = true
            isBearingRequired = false
            isSpeedRequired = false
            horizontalAccuracy = Criteria.ACCURACY_HIGH
            verticalAccuracy = Criteria.ACCURACY_HIGH
        }
        locationManager.requestSingleUpdate(criteria, object : LocationListener {
            override fun onLocationChanged(location: Location) {
                lockedObject.accept(location)
                // Unregistering after the first fix stops later callbacks from feeding the same
                // sink again.
                locationManager.removeUpdates(this)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
            override fun onProviderEnabled(provider: String) = Unit
            override fun onProviderDisabled(provider: String) = Unit
        }, Looper.getMainLooper())
    }

    private fun isNetworkOrGpsEnabled(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @SuppressLint("MissingPermission")
    fun getFusedLastLocation(): Location? {
        val fusedLocationClient: FusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(context)
        val lockedObject = LatchedValue<Location?>()

        fetchLastLocation(fusedLocationClient, lockedObject)

        return lockedObject.take(null)
    }

    @SuppressLint("MissingPermission")
    private fun fetchLastLocation(
        fusedLocationClient: FusedLocationProviderClient,
        lockedObject: ValueSink<Location?>
    ) {
        // A successful task may still carry a null location, and failure also sends null, so the
        // sink gets a value on either outcome.
        fusedLocationClient.lastLocation.addOnSuccessListener {
            lockedObject.accept(it)
        }.addOnFailureListener {
            lockedObject.accept(null)
        }
    }

    @SuppressLint("MissingPermission")
    fun getCurrentLocation(timeoutMillis: Long): Location? {
        val fusedLocationClient: FusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(context)
        val builder = CurrentLocationRequest.Builder()
        builder.setPriority(Priority.PRIORITY_HIGH_ACCURACY)
        // The timeout bounds how long the fused provider may spend getting a fresh fix. No
        // cancellation token is passed.
        builder.setDurationMillis(timeoutMillis)
        val request = builder.build()

        val lockedObject = LatchedValue<Location?>()

        fusedLocationClient
            .getCurrentLocation(request, null)
            .addOnSuccessListener {
                lockedObject.accept(it)
            }.addOnFailureListener {
                lockedObject.accept(null)
            }
        return lockedObject.take(null)
    }

    @SuppressLint("MissingPermission")
    private fun getLocationFromProvider(provider: String): Location? {
        // With location turned off system-wide, no request is made and null is returned.
        if (!locationManager.isLocationEnabled) {
            return null
        }

        val cancellationSignal: CancellationSignal = CancellationSignal()
        val lockedObject = LatchedValue<Location?>()

        locationManager.getCurrentLocation(
            provider,
            cancellationSignal,
            ContextCompat.getMainExecutor(context)
        ) {
            // A null fix is not forwarded, so the sink only ever receives a real location, and the
            // signal is cancelled once one arrives.
            if (it != null) {
                lockedObject.accept(it)
                cancellationSignal.cancel()
            }
        }
        return lockedObject.take(null)
    }

    @SuppressLint("MissingPermission")
    private fun getLastKnownLocationFromProviders(): Location? {
        val managerProviderNames = getProviderNames()
        val targetProviderName =
            providerNames.firstOrNull(managerProviderNames::contains) ?: return null
        return getLocationFromProvider(targetProviderName)
    }

    @SuppressLint("MissingPermission")
    fun getProviderNames(): List<String> {
        // Null entries in the manager's provider list are dropped.
        return locationManager.allProviders.filterNotNull()
    }

    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(provider: String): Location? {
        // Returns the provider's cached fix without requesting a new one, so it can be null or
        // stale.
        return locationManager.getLastKnownLocation(provider)
    }
}
