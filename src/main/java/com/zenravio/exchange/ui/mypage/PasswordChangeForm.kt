/*
 * Holds the password-change fields, their errors and a submitting flag, and derives button,
 * mismatch and label state from them.
 */
package com.zenravio.exchange.ui.mypage

import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.Line

data class PasswordChangeForm(
    val current: String = "",
    val next: String = "",
    val confirm: String = "",
    val submitting: Boolean = false,
    val currentError: Line? = null,
    val problem: PasswordProblem? = null,
    val error: Line? = null,
    val temporaryPassword: Boolean = false
) {
    val canPress: Boolean get() = !submitting

    /**
     * Stays false while confirm is empty, so nothing shows before typing; next "ab" with confirm
     * "a" gives true.
     */
    val mismatch: Boolean get() = confirm.isNotEmpty() && next != confirm

    // 임시 비밀번호로 들어왔으면 필드명부터 다르다
    val currentLabel: Int
        get() = if (temporaryPassword) R.string.password_change_current_temporary
                else R.string.password_change_current
}
