/*
 * Runs the one-time-password enrollment as a state machine held in a single StateFlow, whose phase
 * moves from Loading to Ready, optionally through ConfirmReplace, then Working, ShowingSecret and
 * Completed, or ends in Failed. refresh re-reads the server state and serves as the recovery path
 * after unexpected failures. begin registers at once, or first asks for the password and current
 * code so release can run before register. Each network call runs in viewModelScope and, on
 * return, replaces the whole state rather than merging into it. Input handlers act only while
 * their own phase is current and not busy, so events from a stale screen are dropped.
 */
package com.zenravio.exchange.ui.otp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.OtpApi
import com.zenravio.exchange.data.passwordInput
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.line
import com.zenravio.exchange.ui.common.said
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the enrollment flow.
 *
 * The secret arrives with the register response and is kept only in
 * [OtpEnrollPhase.ShowingSecret]; nothing else holds on to it.
 */
class OtpEnrollViewModel(
    private val api: OtpApi,
) : ViewModel() {

    /**
     * Each finished request writes a fresh OtpEnrollUiState, so a top-level error survives only
     * where it is passed along explicitly.
     */
    private val _state = MutableStateFlow(OtpEnrollUiState())
    val state: StateFlow<OtpEnrollUiState> = _state.asStateFlow()

    init {
        // Starts the first load so the screen leaves its default state for server data.
        refresh()
    }

    /** Called on first use and again after trouble — it always re-reads the state from the server. */
    fun refresh(error: Line? = null) {
        // Loading is set before the launch so handlers bound to the previous phase stop accepting
        // input at once; the error argument is attached only on Ok and is dropped if the reload
        // fails.
        _state.value = OtpEnrollUiState(phase = OtpEnrollPhase.Loading)
        viewModelScope.launch {
            _state.value = when (val result = api.state()) {
                is ApiResult.Ok -> OtpEnrollUiState(
                    phase = OtpEnrollPhase.Ready(
                        registered = result.value.registered,
                        lockedUntil = result.value.lockedUntil,
                    ),
                    error = error,
                )
                is ApiResult.Failed -> OtpEnrollUiState(
                    phase = OtpEnrollPhase.Failed(result.line(R.string.error_network)),
                )
                is ApiResult.Unreachable -> OtpEnrollUiState(
                    phase = OtpEnrollPhase.Failed(UNREACHABLE),
                )
            }
        }
    }

    /**
     * "Start enrollment". When a secret is already registered, no new one is
     * requested until the replacement has been confirmed.
     */
    fun begin() {
        // Acts only from Ready; taps during Loading, Working or other phases do nothing.
        val ready = _state.value.phase as? OtpEnrollPhase.Ready ?: return
        // Not yet registered → nothing to step-up for; register right away.
        if (!ready.registered) {
            // Working makes the Ready cast above fail, so a second tap cannot start a second
            // register call.
            _state.value = OtpEnrollUiState(phase = OtpEnrollPhase.Working)
            viewModelScope.launch { register() }
            return
        }
        _state.value = OtpEnrollUiState(phase = OtpEnrollPhase.ConfirmReplace())
    }

    /**
     * Any edit clears the field's previous error.
     */
    fun updateReplacePassword(value: String) = updateReplace { it.copy(password = passwordInput(value), error = null) }

    fun updateReplaceCode(value: String) = updateReplace {
        // Keeps digits only and caps the length, e.g. "12a34567" becomes "123456".
        it.copy(code = value.filter(Char::isDigit).take(CODE_LENGTH), error = null)
    }

    private fun updateReplace(f: (OtpEnrollPhase.ConfirmReplace) -> OtpEnrollPhase.ConfirmReplace) {
        val phase = _state.value.phase as? OtpEnrollPhase.ConfirmReplace ?: return
        // Edits are frozen while release is in flight.
        if (phase.submitting) return
        _state.value = _state.value.copy(phase = f(phase))
    }

    fun confirmReplace() {
        val phase = _state.value.phase as? OtpEnrollPhase.ConfirmReplace ?: return
        // Needs a non-empty password and exactly CODE_LENGTH digits; otherwise the call is
        // silently ignored.
        if (phase.submitting || phase.password.isEmpty() || phase.code.length != CODE_LENGTH) return
        _state.value = _state.value.copy(phase = phase.copy(submitting = true, error = null))
        viewModelScope.launch {
            // On success register() decides the next phase; on failure the code is cleared but the
            // password kept, and "otp_locked" maps to LOCKED.
            when (val result = api.release(phase.password, phase.code)) {
                is ApiResult.Ok -> register()
                is ApiResult.Failed -> _state.value = OtpEnrollUiState(
                    phase = phase.copy(
                        submitting = false,
                        code = "",
                        error = if (result.error == "otp_locked") LOCKED
                        else result.line(R.string.error_network),
                    ),
                )
                is ApiResult.Unreachable -> _state.value =
                    OtpEnrollUiState(phase = phase.copy(submitting = false, error = UNREACHABLE))
            }
        }
    }

    /** Keeps the existing registration and reloads the state. */
    fun keepExisting() {
        val phase = _state.value.phase as? OtpEnrollPhase.ConfirmReplace ?: return
        // Not allowed mid-release; refresh discards the entered password and code.
        if (phase.submitting) return
        refresh()
    }

    fun updateCode(value: String) {
        val phase = _state.value.phase as? OtpEnrollPhase.ShowingSecret ?: return
        // While confirm is in flight the code cannot change under it.
        if (phase.checking) return
        _state.value = _state.value.copy(
            phase = phase.copy(code = value.filter(Char::isDigit).take(CODE_LENGTH), error = null),
        )
    }

    fun confirmCode() {
        val phase = _state.value.phase as? OtpEnrollPhase.ShowingSecret ?: return
        // Only a full CODE_LENGTH-digit code is sent.
        if (phase.checking || phase.code.length != CODE_LENGTH) return
        _state.value = _state.value.copy(phase = phase.copy(checking = true, error = null))
        viewModelScope.launch {
            // The two listed errors go through refresh so the phase reflects the server, carrying
            // its message when non-blank; any other failure keeps the secret shown and clears the
            // code for a retry.
            when (val result = api.confirm(phase.code)) {
                is ApiResult.Ok -> _state.value = OtpEnrollUiState(phase = OtpEnrollPhase.Completed)
                // The pending registration is no longer there: reload and show
                // the server's message, if it sent one.
                is ApiResult.Failed -> when (result.error) {
                    "otp_registration_not_started",
                    "otp_already_registered",
                    -> refresh(if (result.message.isNullOrBlank()) null else result.said())
                    else -> _state.value = OtpEnrollUiState(
                        phase = phase.copy(
                            checking = false,
                            code = "",
                            error = if (result.error == "otp_locked") LOCKED
                            else result.line(R.string.error_network),
                        ),
                    )
                }
                is ApiResult.Unreachable -> _state.value =
                    OtpEnrollUiState(phase = phase.copy(checking = false, error = UNREACHABLE))
            }
        }
    }

    fun dismissError() {
        // Clears only the top-level error; errors inside ConfirmReplace or ShowingSecret stay
        // until their fields change.
        _state.value = _state.value.copy(error = null)
    }

    /**
     * Suspends inside the caller's coroutine, reached from begin or after a successful release.
     */
    private suspend fun register() {
        // "otp_already_registered" reloads so Ready shows registered and begin offers replacement
        // instead.
        when (val result = api.register()) {
            is ApiResult.Ok -> _state.value = OtpEnrollUiState(
                phase = OtpEnrollPhase.ShowingSecret(secret = result.value.secret),
            )
            // Already registered: reload and show the server's message, if it sent one.
            is ApiResult.Failed -> when (result.error) {
                "otp_already_registered" -> refresh(
                    if (result.message.isNullOrBlank()) null else result.said(),
                )
                else -> _state.value = OtpEnrollUiState(
                    phase = OtpEnrollPhase.Failed(result.line(R.string.error_network)),
                )
            }
            is ApiResult.Unreachable -> _state.value =
                OtpEnrollUiState(phase = OtpEnrollPhase.Failed(UNREACHABLE))
        }
    }

    companion object {
        /**
         * Used by both code filters and both submission guards.
         */
        const val CODE_LENGTH = 6
        /**
         * Unreachable shows the same string resource that failed responses use as their fallback.
         */
        val UNREACHABLE: Line = Line.Ours(R.string.error_network)
        val LOCKED: Line = Line.Ours(R.string.otp_enroll_locked)
    }
}
