package com.ixrevan.sns.internal.core.analytics

/**
 * Controls whose taps are tracked.
 */
internal enum class Control(val value: String) {
    SkipButton("skipButton"),
    CancelButton("cancelButton"),
    RetryButton("retryButton"),
}
