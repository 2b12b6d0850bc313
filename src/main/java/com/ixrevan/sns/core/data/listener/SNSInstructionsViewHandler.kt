package com.ixrevan.sns.core.data.listener

import android.content.Context
import android.view.View

/**
 * Lets the host app replace a built-in step screen with its own view; null keeps the built-in one.
 */
interface SNSInstructionsViewHandler {

    enum class Position(val value: String) {
        FULLSCREEN("fullscreen"),
    }

    fun onVerificationStep(
        context: Context,
        step: String,
        idDocType: String,
        scene: String,
        position: String,
        country: String,
    ): View?
}
