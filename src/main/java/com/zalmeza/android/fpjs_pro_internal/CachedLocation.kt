package com.zalmeza.android.fpjs_pro_internal

import android.location.Location

/**
 * A location read by a [LocationTask] (null when none could be read), kept with the task's label
 * and index.
 */
internal class CachedLocation(
    val location: Location?,
    val label: String,
    val index: Int,
)
