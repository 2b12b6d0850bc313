/*
 * Turns one Android Location fix into an immutable record and flattens it into a string-keyed map.
 * fromLocation keeps optional readings only when the Location reports having them, runs a mock
 * check with SafeWithTimeoutProContext, and turns the description states into one Int through
 * DescriptionCoder. asMap then writes those values under Constants keys. equals and hashCode both
 * cover all eleven fields, so they agree.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import android.os.Build
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.Locale

internal class LocationData(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float?,
    val altitude: Double?,
    val verticalAccuracy: Float?,
    val isMocked: Boolean,
    val provider: String,
    val time: Long,
    val descriptionCode: Int,
    val elapsedTime: Long,
    val timing: ElapsedTimes,
) {
    fun asMap(): Map<String, Any?> {
        // Missing optional readings stay in the map as null entries rather than being dropped. The
        // coordinates 12.5 and -3.0 become the single value "12.5,-3.0", and timing is split into
        // separate start and end entries.
        return mapOf(
            Constants.Coordinates.key() to "$latitude,$longitude",
            Constants.Altitude.key() to altitude,
            Constants.Accuracy.key() to accuracy,
            Constants.VerticalAccuracy.key() to verticalAccuracy,
            Constants.IsMock.key() to isMocked,
            Constants.Provider.key() to provider,
            Constants.Time.key() to time,
            Constants.DescriptionCode.key() to descriptionCode,
            Constants.ElapsedTime.key() to elapsedTime,
            Constants.TimingStart.key() to timing.start,
            Constants.TimingEnd.key() to timing.end,
        )
    }

    companion object {
        fun fromLocation(
            location: Location,
            descriptions: List<DescriptionState>?,
            elapsedTime: Long,
            timing: ElapsedTimes
        ): LocationData {
            val latitude = location.latitude
            val longitude = location.longitude
            // Null, not 0, marks a missing reading, so an accuracy of zero stays distinct from no
            // accuracy.
            val accuracy = if (location.hasAccuracy()) location.accuracy else null
            val altitude = if (location.hasAltitude()) location.altitude else null
            val verticalAccuracy = verticalAccuracyOf(location)
            val isMock = MockLocationCheck(location)(SafeWithTimeoutProContext)
            // Locale.ROOT keeps the lowercase result independent of the device language. A null
            // provider is stored as an empty string so the field stays non-null.
            val provider = location.provider?.lowercase(Locale.ROOT) ?: ""
            val time = location.time
            val descriptionCode = DescriptionCoder.code(descriptions)
            return LocationData(
                latitude,
                longitude,
                accuracy,
                altitude,
                verticalAccuracy,
                isMock,
                provider,
                time,
                descriptionCode,
                elapsedTime,
                timing
            )
        }

        /**
         * hasVerticalAccuracy and verticalAccuracyMeters exist only from API 26 (O). The SDK test
         * runs first, so on older devices neither is called and the result is null.
         */
        private fun verticalAccuracyOf(location: Location): Float? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) location.verticalAccuracyMeters else null
    }

    override fun toString(): String {
        return ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationData) return false

        // Double.compareTo treats NaN as equal to itself and -0.0 as different from 0.0, which
        // matches Double.hashCode used for these fields below.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        // Boxed values are compared with equals(), not IEEE semantics
        if ((accuracy as Any?) != other.accuracy) return false
        if ((altitude as Any?) != other.altitude) return false
        if ((verticalAccuracy as Any?) != other.verticalAccuracy) return false
        if (isMocked != other.isMocked) return false
        if (provider != other.provider) return false
        if (time != other.time) return false
        if (descriptionCode != other.descriptionCode) return false
        if (elapsedTime != other.elapsedTime) return false
        if (timing != other.timing) return false

        return true
    }

    /**
     * The fields are combined in the same order as in equals, using the usual multiplier of 31.
     * Null optional fields add 0, so objects that are equal always get the same hash.
     */
    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + (accuracy?.hashCode() ?: 0)
        result = 31 * result + (altitude?.hashCode() ?: 0)
        result = 31 * result + (verticalAccuracy?.hashCode() ?: 0)
        result = 31 * result + isMocked.hashCode()
        result = 31 * result + provider.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + descriptionCode.hashCode()
        result = 31 * result + elapsedTime.hashCode()
        result = 31 * result + timing.hashCode()
        return result
    }
}
