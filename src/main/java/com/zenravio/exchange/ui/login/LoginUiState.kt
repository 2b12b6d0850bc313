/*
 * One immutable snapshot of the sign-in form's fields, flow phase and inline error.
 */
package com.zenravio.exchange.ui.login

import com.zenravio.exchange.ui.common.Line

data class LoginUiState(
    val loginId: String = "",
    val password: String = "",
    val autoSignIn: Boolean = false,
    val phase: LoginPhase = LoginPhase.Form,
    /** An error shown inline with the form. */
    val error: Line? = null,
) {
    /**
     * Only the Form phase allows a submit, and a field of only whitespace counts as blank.
     */
    val canSubmit: Boolean get() = phase is LoginPhase.Form && loginId.isNotBlank() && password.isNotBlank()
}
