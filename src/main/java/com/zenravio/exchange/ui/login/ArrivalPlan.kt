package com.zenravio.exchange.ui.login

import android.content.Intent

import com.zenravio.exchange.api.NextScreen

/**
 * What to do on arrival from sign-in. Travels packed into the intent extras.
 */
data class ArrivalPlan(
    val justSignedIn: Boolean,
    val overlay: NextScreen?,
    val warning: String?,
    val walletChecked: Boolean = false,
) {
    /** The arrival steps, in order -- the overlay (when there is one) then
        the warning. Empty when not just signed in. */
    fun steps(): List<ArrivalStep> =
        if (!justSignedIn) emptyList()
        else buildList {
            // The overlay always comes before the warning, so the warning is only reached after
            // the overlay step.
            overlay?.let { add(ArrivalStep.Overlay(it)) }
            warning?.let { add(ArrivalStep.Warning(it)) }
        }

    /** Pack this plan into an activity intent. */
    fun putInto(intent: Intent): Intent = intent
        .putExtra(EXTRA_JUST_SIGNED_IN, justSignedIn)
        .putExtra(EXTRA_OVERLAY, overlay?.name)
        .putExtra(EXTRA_WARNING, warning)
        .putExtra(EXTRA_WALLET_CHECKED, walletChecked)

    companion object {
        val NONE = ArrivalPlan(justSignedIn = false, overlay = null, warning = null)

        // Intent extras carrying the arrival plan.
        private const val EXTRA_JUST_SIGNED_IN = "com.zenravio.exchange.JUST_SIGNED_IN"
        // The overlay is stored by its enum name, so renaming a NextScreen constant stops existing
        // intents from restoring it.
        private const val EXTRA_OVERLAY = "com.zenravio.exchange.ARRIVAL_OVERLAY"
        private const val EXTRA_WARNING = "com.zenravio.exchange.ARRIVAL_WARNING"
        private const val EXTRA_WALLET_CHECKED = "com.zenravio.exchange.ARRIVAL_WALLET_CHECKED"

        /** Read the plan back off an activity intent. */
        fun readFrom(intent: Intent?): ArrivalPlan {
            // The just-signed-in flag gates everything else. Without it, any other extras are
            // ignored and NONE is returned.
            if (intent == null || !intent.getBooleanExtra(EXTRA_JUST_SIGNED_IN, false)) return NONE
            // Any other overlay is dropped here, so putInto followed by readFrom doesn't always
            // give back an equal plan.
            val overlay = intent.getStringExtra(EXTRA_OVERLAY)
                ?.let { NextScreen.from(it) }
                ?.takeIf { it == NextScreen.PARTNER_MASTER }    // only the master overlay is restored
            return ArrivalPlan(
                justSignedIn = true,
                overlay = overlay,
                warning = intent.getStringExtra(EXTRA_WARNING),
                walletChecked = intent.getBooleanExtra(EXTRA_WALLET_CHECKED, false),
            )
        }
    }
}
