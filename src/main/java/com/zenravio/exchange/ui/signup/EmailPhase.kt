package com.zenravio.exchange.ui.signup

import com.zenravio.exchange.ui.common.Line

/** Email verification: a code is sent to the address and then entered and checked. */
sealed interface EmailPhase {
    data object Idle : EmailPhase
    data object Sending : EmailPhase

    /**
     * Holds the entered code, a check in flight and its last error. Expired and Verified keep only
     * the id.
     */
    data class Sent(
        val verificationId: String,
        val deadlineMs: Long,
        val code: String = "",
        val checking: Boolean = false,
        val error: Line? = null,
    ) : EmailPhase

    data class Expired(val verificationId: String) : EmailPhase

    data class Verified(val verificationId: String) : EmailPhase
}
