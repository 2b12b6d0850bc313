/*
 * Runs account recovery in two modes, find login ID or find password, by keeping one
 * RecoverUiState in a StateFlow that the screen observes. Input methods edit the email, code and
 * ID fields. sendCode moves the phase from entering the email through Sending to CodeSent.
 * confirmCode checks the code, then either looks up the ID or issues a temporary password. Network
 * calls run in viewModelScope and write back through update, so each result is merged into
 * whatever state is current when it arrives.
 */
package com.zenravio.exchange.ui.recover

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.RecoveryApi
import com.zenravio.exchange.api.ServerClock
import com.zenravio.exchange.data.loginIdInput
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.line
import com.zenravio.exchange.ui.common.said
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** ID/비밀번호 찾기. */
class RecoverViewModel(
    private val api: RecoveryApi,
    private val elapsedRealtime: () -> Long,
    private val clock: ServerClock = ServerClock.shared,
) : ViewModel() {

    /**
     * The single source of screen state; every change goes through update, never by replacing the
     * flow.
     */
    private val _state = MutableStateFlow(RecoverUiState())
    val state: StateFlow<RecoverUiState> = _state.asStateFlow()

    fun chooseMode(mode: RecoverMode) {
        // Builds a fresh state, so switching mode drops the email, ID, errors and any phase in
        // progress.
        _state.update { RecoverUiState(mode = mode) }
    }

    /** 대소문자를 손대지 않고 앞뒤 공백만 뗀다. 입력이 바뀌면 남아 있던 오류는 지운다. */
    fun updateEmail(value: String) {
        _state.update { it.copy(email = value.trim(), emailError = null, idError = null) }
    }

    fun updateCode(value: String) {
        // Code edits are ignored outside CodeSent and while a check is in flight.
        val phase = _state.value.phase as? RecoverPhase.CodeSent ?: return
        if (phase.checking) return
        // Keeps only digits and caps the length, e.g. "12-34 567" becomes "123456".
        _state.update { it.copy(phase = phase.copy(code = value.filter(Char::isDigit).take(CODE_LENGTH), error = null)) }
    }

    /** 이메일 입력 단계에서, 자동으로 채워지지 않은 아이디만 고칠 수 있다. */
    fun updateUserId(value: String) {
        val current = _state.value
        // The ID is frozen after the email step and after continueToPassword has filled it in.
        if (current.phase !is RecoverPhase.EnteringEmail || current.idAutoFilled) return
        _state.update { it.copy(userId = loginIdInput(value), idError = null) }
    }

    fun sendCode() {
        // The request uses this snapshot, so edits made while it is in flight do not change what
        // was sent.
        val snapshot = _state.value
        if (!snapshot.canSend) return
        _state.update { it.copy(phase = RecoverPhase.Sending, emailError = null, idError = null) }
        viewModelScope.launch {
            val mode = snapshot.mode
            // 비밀번호 찾기에서만 아이디를 함께 보낸다.
            val requestLoginId = snapshot.userId.takeIf { mode == RecoverMode.FindPassword }
            val sent = api.sendCode(snapshot.email, loginId = requestLoginId)
            // The deadline moves the server's absolute expiry onto the local monotonic clock. With
            // expiresAt 600000, clock.now() 300000 and elapsedRealtime() 10000, deadlineMs is
            // 310000.
            _state.update { current ->
                when (sent) {
                    is ApiResult.Ok -> current.copy(
                        phase = RecoverPhase.CodeSent(
                            verificationId = sent.value.verificationId,
                            deadlineMs = elapsedRealtime() + (sent.value.expiresAt - clock.now()),
                            userId = requestLoginId.orEmpty(),
                        ),
                    )
                    // 아이디 불일치는 아이디 칸의 오류로 보인다.
                    is ApiResult.Failed -> if (sent.error == "login_id_mismatch") {
                        current.copy(
                            phase = RecoverPhase.EnteringEmail,
                            idError = sent.line(R.string.error_network),
                        )
                    } else {
                        current.copy(
                            phase = RecoverPhase.EnteringEmail,
                            // 메일 발송 쪽 문제는 연결 오류와 같은 문구로 보인다.
                            emailError = when (sent.error) {
                                "mail_not_configured",
                                "mail_unavailable" -> UNREACHABLE
                                else -> sent.line(R.string.error_network)
                            },
                        )
                    }
                    is ApiResult.Unreachable -> current.copy(
                        phase = RecoverPhase.EnteringEmail,
                        emailError = UNREACHABLE,
                    )
                }
            }
        }
    }

    fun confirmCode() {
        val snapshot = _state.value
        val sent = snapshot.phase as? RecoverPhase.CodeSent ?: return
        if (sent.checking || sent.code.length != CODE_LENGTH) return
        // Expiry is checked on the local clock before any network call, and a late confirm goes
        // straight to Expired.
        if (elapsedRealtime() >= sent.deadlineMs) {
            _state.update { it.copy(phase = RecoverPhase.Expired(EXPIRED_LOCAL)) }
            return
        }
        if (snapshot.mode == RecoverMode.FindPassword && sent.userId.isBlank()) {
            // 비밀번호 찾기는 아이디가 있어야 하므로, 인증은 그대로 두고 오류만 남긴다.
            _state.update { it.copy(phase = sent.copy(error = ID_REQUIRED)) }
            return
        }
        // Setting checking blocks code edits, repeat confirms and timedOut until a result arrives.
        _state.update { it.copy(phase = sent.copy(checking = true, error = null)) }
        viewModelScope.launch {
            // Only after the code is accepted does the same verificationId drive the follow-up
            // lookup or password issue.
            when (val checked = api.verifyCode(sent.verificationId, sent.code)) {
                is ApiResult.Ok -> when (snapshot.mode) {
                    // A failed lookup keeps the typed code, because the code itself was already
                    // accepted.
                    RecoverMode.FindId -> when (val found = api.findLoginId(sent.verificationId)) {
                        is ApiResult.Ok -> _state.update { it.copy(phase = RecoverPhase.FoundId(found.value)) }
                        else -> _state.update { failedAt(it, sent, found, clearCode = false) }
                    }
                    // The ID sent here is the one captured when the code was sent, not the current
                    // input.
                    RecoverMode.FindPassword -> when (
                        val issued = api.temporaryPassword(sent.verificationId, sent.userId)
                    ) {
                        is ApiResult.Ok -> _state.update { it.copy(phase = RecoverPhase.PasswordIssued) }
                        else -> _state.update { failedAt(it, sent, issued, clearCode = false) }
                    }
                }
                else -> _state.update { failedAt(it, sent, checked, clearCode = true) }
            }
        }
    }

    /**
     * 확인·조회 실패를 화면 상태로 바꾼다. [clearCode] 면 틀린 코드는 비운다.
     */
    private fun failedAt(
        st: RecoverUiState,
        phase: RecoverPhase.CodeSent,
        r: ApiResult<*>,
        clearCode: Boolean,
    ): RecoverUiState = if (r is ApiResult.Failed) when (r.error) {
        // 서버가 준 문구가 있으면 그것을 쓴다.
        "email_code_expired" -> st.copy(
            phase = RecoverPhase.Expired(
                if (r.message.isBlank()) EXPIRED_LOCAL
                else Line.SaidOr(r.message, R.string.recover_time_over),
            ),
        )
        "wrong_email_code" -> st.copy(phase = phase.copy(code = if (clearCode) "" else phase.code, checking = false, error = r.said()))
        "mail_not_configured",
        "mail_unavailable",
        -> st.copy(phase = phase.copy(checking = false, error = UNREACHABLE))
        // 인증되지 않은 이메일이면 입력 단계로 돌아간다.
        "email_not_verified" -> st.copy(
            phase = RecoverPhase.EnteringEmail,
            emailError = r.line(R.string.error_network),
        )
        else -> st.copy(phase = phase.copy(checking = false, error = r.line(R.string.error_network)))
    } else st.copy(phase = phase.copy(checking = false, error = UNREACHABLE))

    /**
     * While a check is running, the timer is ignored so that the server's answer decides the
     * outcome.
     */
    fun timedOut() {
        val sent = _state.value.phase as? RecoverPhase.CodeSent ?: return
        if (sent.checking) return
        _state.update { it.copy(phase = RecoverPhase.Expired(EXPIRED_LOCAL)) }
    }

    /** 코드 확인 단계에서만 입력 단계로 돌아간다. */
    fun cancelCode() = _state.update {
        // Any other phase is returned unchanged, so a cancel during Sending or after a result does
        // nothing.
        if (it.phase is RecoverPhase.CodeSent) it.copy(phase = RecoverPhase.EnteringEmail) else it
    }

    /** 입력 단계로 돌린 뒤 코드를 다시 보낸다. */
    fun resend() {
        // sendCode then takes this state as its snapshot.
        _state.update { it.copy(phase = RecoverPhase.EnteringEmail) }
        sendCode()
    }

    fun continueToPassword() {
        // Works only from FoundId, where the found ID is available.
        val found = _state.value.phase as? RecoverPhase.FoundId ?: return
        _state.update {
            // Starts password recovery with the found ID locked via idAutoFilled and no phase or
            // errors carried over.
            RecoverUiState(
                mode = RecoverMode.FindPassword,
                email = it.email, // 이메일은 그대로 둔다
                idAutoFilled = true,
                userId = found.userId,
            )
        }
    }

    private companion object {
        /**
         * Used both as the cap in updateCode and as the exact length confirmCode requires.
         */
        const val CODE_LENGTH = 6
        /**
         * Shown when the local deadline passes, when timedOut is called, or when the server
         * reports expiry without a message.
         */
        val EXPIRED_LOCAL: Line = Line.Ours(R.string.recover_time_over)
        val UNREACHABLE: Line = Line.Ours(R.string.error_network)
        val ID_REQUIRED: Line = Line.Ours(R.string.recover_id_required)
    }
}
