package com.zenravio.exchange.ui.login

import com.zenravio.exchange.api.LoginAnswer
import com.zenravio.exchange.ui.common.Line

/** Where in the sign-in flow the screen currently is. */
sealed interface LoginPhase {
    /** The two-field form. */
    data object Form : LoginPhase

    /** The login was authenticated; carries the login answer. */
    data class Authenticated(val answer: LoginAnswer) : LoginPhase

    /** Signing in. */
    data object SigningIn : LoginPhase

    /** The login gate is blocked — message shown, no proceed. */
    data class Blocked(val message: Line) : LoginPhase

    /** The account is suspended. */
    data object Suspended : LoginPhase

    /**
     * An OTP code is being asked for. [ticket] identifies the request; [code] is the typed digits;
     * [needsSixDigits] flags that a six-digit code is required; [submitting] guards a double-submit;
     * [error] is a confirm error.
     */
    data class OtpPrompt(
        val ticket: String,
        val code: String = "",
        val submitting: Boolean = false,
        val error: Line? = null,
        val needsSixDigits: Boolean = false,
    ) : LoginPhase

    /**
     * An OTP reset is in progress. [verificationId] starts null until the code is sent;
     * [submitting] guards a double-submit; [error] is a confirm error.
     */
    data class OtpReset(
        val ticket: String,
        val verificationId: String? = null,
        /** Epoch-ms expiry of the last sent code; null before the first send. */
        val expiresAt: Long? = null,
        val code: String = "",
        /** Whether a send is in flight. */
        val sending: Boolean = false,
        /** Whether the confirm submit is in flight (guards against double-submit). */
        val submitting: Boolean = false,
        val error: Line? = null,
    ) : LoginPhase {
        /** Whether a send or confirm is in flight. */
        val busy: Boolean get() = sending || submitting

        /** Whether: not busy, a verification id is present, and a code is entered. */
        val canConfirm: Boolean get() = !busy && verificationId != null && code.isNotEmpty()
    }
}
