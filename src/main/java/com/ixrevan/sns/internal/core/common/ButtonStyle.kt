package com.ixrevan.sns.internal.core.common

import android.widget.TextView

/**
 * How a button looks in a state: shown or not, and its text when the state gives one.
 */
internal data class ButtonStyle(
    val text: CharSequence? = null,
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true,
)

internal fun TextView.applyStyle(style: ButtonStyle?) {
    style ?: return
    style.text?.let { text = it }
    visibility = if (style.isVisible) android.view.View.VISIBLE else android.view.View.GONE
    isEnabled = style.isEnabled
}
