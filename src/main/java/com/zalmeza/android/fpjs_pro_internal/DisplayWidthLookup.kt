/*
 * Reports the display width in pixels, read from the DisplayInfo's metrics at each invocation
 * rather than stored.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.jvm.functions.Function0

internal class DisplayWidthLookup(private val info: DisplayInfo) : Function0<Int?> {
    override fun invoke(): Int? {
        return info.displayMetrics.widthPixels
    }
}
