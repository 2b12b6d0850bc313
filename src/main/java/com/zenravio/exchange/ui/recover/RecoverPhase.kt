/*
 * Steps of recovery: email entry, sending, a code awaiting entry before its deadline, expiry, and
 * the two outcomes.
 */
package com.zenravio.exchange.ui.recover

import com.zenravio.exchange.ui.common.Line

sealed interface RecoverPhase {
    data object EnteringEmail : RecoverPhase
    data object Sending : RecoverPhase
    /**
     * The typed code, user id, checking flag and error are carried along with the verification id.
     */
    data class CodeSent(
        val verificationId: String,
        val deadlineMs: Long,
        val code: String = "",
        val userId: String = "",
        val checking: Boolean = false,
        val error: Line? = null,
    ) : RecoverPhase
    data class Expired(val message: Line) : RecoverPhase
    data object PasswordIssued : RecoverPhase
    data class FoundId(val userId: String) : RecoverPhase
}
