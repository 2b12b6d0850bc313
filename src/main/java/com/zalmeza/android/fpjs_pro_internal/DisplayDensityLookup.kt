/*
 * Reports the display's logical density scale factor, read from the DisplayInfo's metrics at each
 * invocation rather than stored.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.jvm.functions.Function0

internal class DisplayDensityLookup(private val displayInfoHolder: DisplayInfo) : Function0<Float?> {
    override fun invoke(): Float? {
        return displayInfoHolder.displayMetrics.density
    }
}
