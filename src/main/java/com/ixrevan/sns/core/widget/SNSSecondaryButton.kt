/*
 * A borderless button that can switch to a rounded, transparent outline. Each time drawOutline is
 * set to true a new outline is built, stroked in the text color the button has at that moment.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A secondary action: text only, or outlined when drawOutline is set.
 */
class SNSSecondaryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {

    var drawOutline: Boolean = false
        set(value) {
            field = value
            background = if (value) outline() else null
        }

    init {
        background = null
    }

    private fun outline() = GradientDrawable().apply {
        val density = resources.displayMetrics.density
        setColor(Color.TRANSPARENT)
        cornerRadius = 8 * density
        // Stroke width is one density-independent pixel rounded down, but never under 1px: at
        // density 0.75 it computes 0 and becomes 1.
        setStroke((1 * density).toInt().coerceAtLeast(1), currentTextColor)
    }
}
