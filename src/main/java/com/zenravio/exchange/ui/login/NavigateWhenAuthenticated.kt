/*
 * Checks the phase once per call, and any phase other than Authenticated leaves the activity as it
 * is.
 */
package com.zenravio.exchange.ui.login

import androidx.compose.runtime.State

internal fun LoginActivity.navigateWhenAuthenticated(state: State<LoginUiState>) {
    val phase = state.value.phase
    if (phase is LoginPhase.Authenticated) {
        val signedIn = SignedIn.from(phase.answer)
        PostLoginRoute.go(this, signedIn, signedIn.firstGate(), tradeDoneExtra())
        // Finishing after routing drops this activity from the back stack.
        finish()
    }
}
