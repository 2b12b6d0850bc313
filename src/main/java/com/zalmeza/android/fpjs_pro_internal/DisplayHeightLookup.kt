/*
 * Reports the display height in pixels, read from the DisplayInfo's metrics at each invocation
 * rather than stored.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.jvm.functions.Function0

internal class DisplayHeightLookup(private val displayInfoHolder: DisplayInfo) : Function0<Int?> {
    override fun invoke(): Int? {
        return displayInfoHolder.displayMetrics.heightPixels
    }
}
