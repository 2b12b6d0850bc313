package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.util.DisplayMetrics

/**
 * Holds the context whose display the Display* lookups read: [displayMetrics] are the metrics of
 * the context's resources, fetched again on each read.
 */
internal class DisplayInfo(private val context: Context) {
    val displayMetrics: DisplayMetrics
        get() = context.resources.displayMetrics
}
