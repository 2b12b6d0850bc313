@file:JvmName("PasswordStrengthKt")

package com.zenravio.exchange.data

import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.Line

const val LOGIN_ID_MIN_LENGTH = 7

/**
 * loginIdInput clamps to this length, so loginIdFormatError does not check it.
 */
const val LOGIN_ID_MAX_LENGTH = 20

/**
 * passwordInput clamps in UTF-16 chars, while MIN_LENGTH counts code points.
 */
const val PASSWORD_MAX_LENGTH = 72

/** The login-ID format rule. Built as a [Line] — not a resolved string — so it is
 *  rendered against the current resources. */
val LOGIN_ID_RULE: Line = Line.Ours(R.string.signup_id_rule)

/**
 * The client-side gate for the raw password. True only when it is Medium or Strong;
 * Weak (or empty) is rejected.
 */
fun meetsServerPasswordRule(password: String): Boolean =
    PasswordStrength.evaluate(password).level.acceptable

/** The login-ID field transform: trim, lowercase, clamp to [LOGIN_ID_MAX_LENGTH]. */
fun loginIdInput(typed: String): String =
    typed.trim().lowercase().take(LOGIN_ID_MAX_LENGTH)

/** The raw-password field transform — clamp only (no trim/case). */
fun passwordInput(typed: String): String = typed.take(PASSWORD_MAX_LENGTH)

/** Null when the ID has at least [LOGIN_ID_MIN_LENGTH] characters, all ASCII letters or
 *  digits, with at least one letter and one digit; otherwise [LOGIN_ID_RULE]. */
fun loginIdFormatError(loginId: String): Line? {
    val lengthOk = loginId.length >= LOGIN_ID_MIN_LENGTH
    // ASCII only; loginIdInput already lowercases, so 'A'..'Z' matters only to other callers.
    val charsOk = loginId.all { it in 'A'..'Z' || it in 'a'..'z' || it in '0'..'9' }
    // With charsOk, these Unicode checks only ever pass on ASCII letters and digits.
    val mixedOk = loginId.any { it.isLetter() } && loginId.any { it.isDigit() }
    return if (lengthOk && charsOk && mixedOk) null else LOGIN_ID_RULE
}
