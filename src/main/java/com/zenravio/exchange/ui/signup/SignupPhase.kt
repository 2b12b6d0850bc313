/*
 * Sign-up steps: the form, submitting, review requested, or submitted with an approval flag.
 */
package com.zenravio.exchange.ui.signup

sealed interface SignupPhase {
    data object Form : SignupPhase
    data object Submitting : SignupPhase

    data object ReviewRequested : SignupPhase

    data class Submitted(val approved: Boolean) : SignupPhase
}
