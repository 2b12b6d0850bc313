package com.zenravio.exchange.ui.otp

import com.zenravio.exchange.ui.common.Line

sealed interface OtpEnrollPhase {
    data object Loading : OtpEnrollPhase
    data class Ready(val registered: Boolean, val lockedUntil: Long?) : OtpEnrollPhase

    data object Working : OtpEnrollPhase

    data class ConfirmReplace(
        val password: String = "",
        val code: String = "",
        val submitting: Boolean = false,
        val error: Line? = null,
    ) : OtpEnrollPhase {
        // Keeps the password and the entered code out of any printed form.
        override fun toString() =
            "ConfirmReplace(password=***, code=${code.length}, submitting=$submitting, error=$error)"
    }

    /**
     * Carries the secret in plain form while it is on screen. Only toString is masked, so equals
     * and copy still use the real secret and code.
     */
    data class ShowingSecret(
        val secret: String,
        val code: String = "",
        val checking: Boolean = false,
        val error: Line? = null,
    ) : OtpEnrollPhase {
        // Keeps the secret and the entered code out of any printed form.
        override fun toString() = "ShowingSecret(secret=***, code=${code.length}, checking=$checking)"
    }

    data object Completed : OtpEnrollPhase
    data class Failed(val message: Line) : OtpEnrollPhase
}
