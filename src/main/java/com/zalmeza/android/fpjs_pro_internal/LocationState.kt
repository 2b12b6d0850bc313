package com.zalmeza.android.fpjs_pro_internal

import android.location.Location

/**
 * What the location gatherer read: the last known fix (null when none could be read), whether
 * location is enabled, the granted location permissions, the description flags, the elapsed time
 * and the start and end times of the read.
 */
internal class LocationState(
    val lastKnownLocation: Location?,
    val isEnabled: Boolean,
    val permissions: List<String>,
    val items: List<DescriptionState>?,
    val timestamp: Long,
    val location: ElapsedTimes,
)
