package com.ixrevan.sns.internal.core.analytics

/**
 * The SDK's screens as analytics names them.
 */
internal enum class Screen(val value: String) {
    PreviewScreen("preview"),
    MrtdScreen("mrtd"),
}
