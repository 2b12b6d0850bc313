package com.zenravio.exchange.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.LoginAnswer
import com.zenravio.exchange.api.LoginApi
import com.zenravio.exchange.data.AutoSignInStore
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.NewDoorKey
import com.zenravio.exchange.data.RefreshKeyHolder
import com.zenravio.exchange.data.RefreshKeys
import com.zenravio.exchange.data.SessionMember
import com.zenravio.exchange.data.loginIdInput
import com.zenravio.exchange.data.passwordInput
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.line
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The member login form and its OTP and OTP-reset steps; the screen observes [state].
 *
 * Any public key the request carries stays inside this ViewModel: the pending key is
 * generated lazily, sent with the login, and — once the server returns an auto-sign-in
 * handle — committed to [AutoSignInStore]; a success without a handle drops it.
 */
class LoginViewModel(
    private val api: LoginApi,
    private val auto: AutoSignInStore?,
    private val keys: RefreshKeyHolder = RefreshKeys.current,
    /**
     * Tries to read the OTP for the given ticket automatically and returns it,
     * or null when none was found. The default reads nothing.
     */
    private val otpAuto: suspend (ticket: String) -> String? = { null },
) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    // The key prepared for the current sign-in attempt (lazy: generated only when
    // auto sign-in is on). Settled by settleAutoSignIn once the attempt succeeds.
    private var pendingKey: NewDoorKey? = null

    init {
        // Restore the remembered auto sign-in selection.
        _state.update { it.copy(autoSignIn = auto?.chosen() ?: false) }
    }

    fun updateLoginId(v: String) {
        _state.update { it.copy(loginId = loginIdInput(v), error = null) }
    }

    fun updatePassword(v: String) {
        _state.update { it.copy(password = passwordInput(v), error = null) }
    }

    /** Auto sign-in toggle; the selection is remembered in the store. */
    fun toggleAutoSignIn() {
        // The store gets the same value the state now shows.
        val next = !_state.value.autoSignIn
        _state.update { it.copy(autoSignIn = next) }
        auto?.setChosen(next)
    }

    private fun autoKey(): String? {
        if (!_state.value.autoSignIn) return null
        // The same pending key serves the password, OTP and reset requests of one attempt, so each
        // sends the same public key; a new one is made only after settleAutoSignIn clears it. With
        // auto sign-in off, nothing is generated and null is sent.
        val pending = pendingKey ?: auto?.newKey()?.also { pendingKey = it }
        return pending?.publicKey
    }

    fun signIn() {
        val s = _state.value
        // Nothing is sent unless canSubmit allows it; the form is then locked in SigningIn.
        if (!s.canSubmit) return
        _state.update { it.copy(phase = LoginPhase.SigningIn, error = null) }
        viewModelScope.launch {
            // autoKey() runs here, after the SigningIn phase is set, so a key is made only for a
            // request that is actually sent.
            when (val r = api.login(s.loginId, s.password, autoKey())) {
                is ApiResult.Ok -> if (r.value.otpRequired) {
                    // The account needs an OTP; the password is not kept in state.
                    val ticket = r.value.otpTicket!!
                    // The prompt starts with an empty code, so autoFillOtp may write into it.
                    _state.update {
                        it.copy(password = "", phase = LoginPhase.OtpPrompt(ticket = ticket))
                    }
                    autoFillOtp(ticket)
                } else {
                    finish(r.value)
                }
                is ApiResult.Failed ->
                    if (r.error == "account_locked") {
                        // A locked account shows the lock line instead of
                        // returning to the form.
                        _state.update {
                            // A lockout blanks the password. Other failures keep it for another
                            // try.
                            it.copy(
                                password = "",
                                phase = LoginPhase.Blocked(r.line(R.string.error_network)),
                            )
                        }
                    } else {
                        _state.update {
                            it.copy(phase = LoginPhase.Form, error = r.line(R.string.error_network))
                        }
                    }
                is ApiResult.Unreachable -> _state.update {
                    // An unreachable server always shows the generic network line. A Failed answer
                    // shows its own line, falling back to that same text.
                    it.copy(phase = LoginPhase.Form, error = UNREACHABLE)
                }
            }
        }
    }

    // ---- OTP ---------------------------------------------------------------

    /** Input edits on the OTP screen: digits only, capped; clears the error lines. */
    fun updateOtpCode(code: String) {
        val p = _state.value.phase as? LoginPhase.OtpPrompt ?: return
        if (p.submitting) return
        // For example, "12a-34 5678" becomes "123456", which is complete and so submitted at once.
        val digits = code.filter { it.isDigit() }.take(OTP_LENGTH)
        _state.update { it.copy(phase = p.copy(code = digits, error = null, needsSixDigits = false)) }
        // A complete code is submitted at once.
        if (digits.length == OTP_LENGTH) submitOtp()
    }

    /**
     * Submits the six-digit code. A code of another length only shows the
     * length line and sends nothing.
     */
    fun submitOtp() {
        val p = _state.value.phase as? LoginPhase.OtpPrompt ?: return
        if (p.submitting) return
        if (p.code.length != OTP_LENGTH) {
            _state.update { it.copy(phase = p.copy(error = null, needsSixDigits = true)) }
            return
        }
        // The submitting flag makes further edits, submits and reset openings return early until
        // the answer arrives.
        _state.update { it.copy(phase = p.copy(submitting = true, error = null)) }
        viewModelScope.launch {
            when (val r = api.loginOtp(p.ticket, p.code, autoKey())) {
                is ApiResult.Ok -> finish(r.value)
                is ApiResult.Failed -> when (r.error) {
                    // Terminal answers leave the OTP screen.
                    "account_withdrawn", "unauthorized" ->
                        _state.update {
                            it.copy(phase = LoginPhase.Form, error = r.line(R.string.error_network))
                        }

                    // A locked account shows the lock line.
                    "account_locked" ->
                        _state.update {
                            it.copy(phase = LoginPhase.Blocked(r.line(R.string.error_network)))
                        }

                    else -> _state.update {
                        // The snapshot p rebuilds the prompt, so the ticket is kept and the code
                        // is emptied for a new try.
                        it.copy(
                            phase = p.copy(
                                code = "",
                                submitting = false,
                                error = r.line(R.string.error_network),
                            ),
                        )
                    }
                }
                is ApiResult.Unreachable -> _state.update {
                    it.copy(
                        phase = p.copy(
                            code = "",
                            submitting = false,
                            error = UNREACHABLE,
                        ),
                    )
                }
            }
        }
    }

    /** Leaving the OTP screen abandons the attempt. */
    fun dismissOtpPrompt() {
        _state.update { it.copy(phase = LoginPhase.Form) }
    }

    /**
     * Fills in (and so submits) a code that [otpAuto] found for [ticket].
     */
    private fun autoFillOtp(ticket: String) {
        viewModelScope.launch {
            // A lookup that throws counts the same as one that finds nothing: no code is filled.
            val code = runCatching { otpAuto(ticket) }.getOrNull() ?: return@launch
            // The phase is read again after the lookup suspends, since the user may have typed,
            // submitted or left by then.
            val p = _state.value.phase as? LoginPhase.OtpPrompt ?: return@launch
            // Written only for the same screen, still empty, still unsubmitted —
            // a user who has started typing keeps their input.
            if (p.ticket == ticket && !p.submitting && p.code.isEmpty()) updateOtpCode(code)
        }
    }

    // ---- OTP lost / reset --------------------------------------------------

    /**
     * Opens the OTP reset for the current ticket; nothing is sent before
     * [sendOtpResetCode].
     */
    fun openOtpReset() {
        val p = _state.value.phase as? LoginPhase.OtpPrompt ?: return
        if (p.submitting) return
        _state.update { it.copy(phase = LoginPhase.OtpReset(ticket = p.ticket)) }
    }

    /** Back to the OTP screen, restarting its auto-read. */
    fun cancelOtpReset() {
        val r = _state.value.phase as? LoginPhase.OtpReset ?: return
        if (r.busy) return
        // A new prompt starts with an empty code, so the restarted auto-read is allowed to fill
        // it.
        _state.update { it.copy(phase = LoginPhase.OtpPrompt(ticket = r.ticket)) }
        autoFillOtp(r.ticket)
    }

    fun updateResetCode(v: String) = editReset {
        // Reset codes keep only digits, at most CODE_MAX (16) of them.
        it.copy(code = v.filter(Char::isDigit).take(CODE_MAX), error = null)
    }

    /**
     * Sends the reset code by email, the first time or again. A fresh id and
     * expiry replace the old ones and the typed code is cleared.
     */
    fun sendOtpResetCode() {
        val r = _state.value.phase as? LoginPhase.OtpReset ?: return
        if (r.busy) return
        editReset { it.copy(sending = true, error = null) }
        viewModelScope.launch {
            when (val res = api.otpResetCode(r.ticket)) {
                is ApiResult.Ok -> editReset {
                    it.copy(
                        sending = false,
                        verificationId = res.value.verificationId,
                        expiresAt = res.value.expiresAt,
                        code = "",
                    )
                }
                is ApiResult.Failed -> resetFailed(res) { it.copy(sending = false, error = res.line(R.string.error_network)) }
                is ApiResult.Unreachable -> editReset {
                    it.copy(sending = false, error = UNREACHABLE)
                }
            }
        }
    }

    /**
     * Confirms the reset with the emailed code; success goes through the same
     * [finish] route as an OTP sign-in.
     */
    fun confirmOtpReset() {
        val r = _state.value.phase as? LoginPhase.OtpReset ?: return
        if (!r.canConfirm) return
        editReset { it.copy(submitting = true, error = null) }
        viewModelScope.launch {
            // The ticket, id and code come from the snapshot r taken before the request, not from
            // later edits.
            when (val res = api.otpReset(r.ticket, r.verificationId!!, r.code, autoKey())) {
                is ApiResult.Ok -> finish(res.value)
                is ApiResult.Failed -> resetFailed(res) { it.copy(submitting = false, error = res.line(R.string.error_network)) }
                is ApiResult.Unreachable -> editReset {
                    it.copy(
                        submitting = false,
                        error = UNREACHABLE,
                    )
                }
            }
        }
    }

    /**
     * Shows the expired line when the code's deadline passes on the device,
     * only while the code carrying that [expiresAt] is still the current one.
     */
    fun otpResetCodeTimedOut(expiresAt: Long) = editReset {
        // A timer started for an earlier send carries an older expiresAt and is ignored. While a
        // resend is busy, the timer is also ignored.
        if (!it.busy && it.verificationId != null && it.expiresAt == expiresAt) {
            it.copy(error = CODE_EXPIRED)
        } else {
            it
        }
    }

    // onLine clears the sending or submitting flag. For an expired code, CODE_EXPIRED then replaces
    // the line onLine set.
    private fun resetFailed(r: ApiResult.Failed, onLine: (LoginPhase.OtpReset) -> LoginPhase.OtpReset) {
        when (r.error) {
            // The emailed code ran out.
            "email_code_expired" -> editReset { onLine(it).copy(error = CODE_EXPIRED) }
            // Back to the form.
            "unauthorized" -> _state.update {
                it.copy(phase = LoginPhase.Form, error = r.line(R.string.error_network))
            }
            // A locked account shows the lock line.
            else -> if (r.error == "account_locked") {
                _state.update {
                    it.copy(phase = LoginPhase.Blocked(r.line(R.string.error_network)))
                }
            } else {
                editReset(onLine)
            }
        }
    }

    // Results that arrive after the user left the reset screen change nothing, because the block
    // runs only while the phase is still OtpReset.
    private fun editReset(block: (LoginPhase.OtpReset) -> LoginPhase.OtpReset) {
        _state.update { current ->
            (current.phase as? LoginPhase.OtpReset)?.let { current.copy(phase = block(it)) } ?: current
        }
    }

    /** Shows the given notice as the form's line. */
    fun showNotice(message: String) {
        _state.update { it.copy(error = Line.Said(message)) }
    }

    /** The lockout screen's ok: back to the form with the password blanked. */
    fun dismissBlocked() {
        _state.update { it.copy(password = "", phase = LoginPhase.Form) }
    }

    /** The suspension screen's ok: back to the login form. */
    fun suspendedOk() {
        // This only leaves the Suspended screen; in any other phase the call does nothing.
        if (_state.value.phase != LoginPhase.Suspended) return
        _state.update { it.copy(phase = LoginPhase.Form) }
    }

    /** Shows the suspension screen with the password blanked. */
    fun showSuspended() {
        _state.update {
            it.copy(password = "", phase = LoginPhase.Suspended, error = null)
        }
    }

    /**
     * Settles one attempt's pending auto sign-in key. With a key and a handle
     * it is committed; otherwise the key is dropped and the store cleared.
     */
    private fun settleAutoSignIn(answer: LoginAnswer?) {
        // The pending key is cleared before the store check, so even without a store the next
        // attempt starts with no key.
        val key = pendingKey
        pendingKey = null
        val store = auto ?: return
        val handle = answer?.autoSignInHandle
        if (key != null && handle != null) {
            store.commit(handle, key)
        } else {
            // With no handle, any key made for this attempt is dropped and the store is cleared,
            // so a failed or suspended sign-in leaves no stored auto sign-in.
            if (key != null) store.drop(key)
            store.clear()
        }
    }

    /**
     * Succeeded — store the session and refresh token, blank the password, and
     * settle the auto sign-in key. Shared by the direct login, the OTP and the
     * OTP reset.
     */
    private fun finish(answer: LoginAnswer) {
        // A suspended member keeps no session: a token it was given is logged out.
        if (answer.suspended) {
            // The logout runs on its own, and its result is not used; the Suspended phase is shown
            // without waiting for it.
            answer.token?.let { token ->
                viewModelScope.launch { api.logout(token) }
            }
            // A suspended member keeps no auto sign-in.
            settleAutoSignIn(null)
            _state.update {
                it.copy(password = "", phase = LoginPhase.Suspended, error = null)
            }
            return
        }
        settleAutoSignIn(answer)
        // A non-suspended answer must carry a token, because a null token throws here.
        ExchangeSession.open(
            value = answer.token!!,
            who = answer.member?.let {
                SessionMember(
                    memberId = it.memberId,
                    grade = it.grade,
                    otpRegistered = it.otpRegistered,
                )
            },
            ticket = answer.passwordTicket,
        )
        // Keep the refresh token under the member that owns it.
        answer.refreshToken?.let { keys.keep(answer.member?.memberId, it) }
        _state.update {
            it.copy(password = "", phase = LoginPhase.Authenticated(answer), error = null)
        }
    }

    private companion object {
        const val OTP_LENGTH = 6
        const val CODE_MAX = 16

        /** The line shown when the emailed reset code ran out. */
        val CODE_EXPIRED =
            Line.Ours(R.string.signup_code_expired_line)

        /**
         * This is the same text Failed answers fall back to when they carry no line of their own.
         */
        val UNREACHABLE = Line.Ours(R.string.error_network)
    }
}
