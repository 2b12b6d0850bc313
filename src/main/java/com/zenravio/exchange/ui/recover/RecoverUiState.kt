/*
 * Holds the recovery form's fields, errors and phase, and derives whether sending may start.
 */
package com.zenravio.exchange.ui.recover

import com.zenravio.exchange.ui.common.Line

data class RecoverUiState(
    val mode: RecoverMode = RecoverMode.FindId,
    val email: String = "",
    val phase: RecoverPhase = RecoverPhase.EnteringEmail,
    val emailError: Line? = null,
    val idAutoFilled: Boolean = false,
    val userId: String = "",
    val idError: Line? = null,
) {
    /**
     * Needs a non-blank email and no send in flight; FindPassword also needs a non-blank userId.
     */
    val canSend: Boolean
        get() = email.isNotBlank() && phase !is RecoverPhase.Sending &&
            (mode != RecoverMode.FindPassword || userId.isNotBlank())
}
