/*
 * Reports the display density in dots per inch, read from the DisplayInfo's display metrics at
 * each invocation rather than stored.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.jvm.functions.Function0

internal class DisplayDensityDpiLookup(private val displayInfoHolder: DisplayInfo) : Function0<Int> {
    override fun invoke(): Int {
        return displayInfoHolder.displayMetrics.densityDpi
    }
}
