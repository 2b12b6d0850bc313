package com.zenravio.exchange.ui.signup

import com.zenravio.exchange.api.SignupKyc
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.LoginIdCheck
import com.zenravio.exchange.api.ServerClock
import com.zenravio.exchange.api.SignupApi
import com.zenravio.exchange.api.SignupForm
import com.zenravio.exchange.api.SignupKycStatus
import com.zenravio.exchange.data.PasswordStrength
import com.zenravio.exchange.data.LOGIN_ID_RULE
import com.zenravio.exchange.data.loginIdFormatError
import com.zenravio.exchange.data.loginIdInput
import com.zenravio.exchange.data.passwordInput
import com.zenravio.exchange.demo.DemoFastForward
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.line
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The check for this KYC record, or null when there is no record or it has no status. */
fun SignupKyc?.toCheck(): KycCheck? =
    this?.status?.let { status -> KycCheck(status = status, provider = this.provider) }


/** Sign-up flow state and its rules. */
class SignupViewModel(
    private val api: SignupApi,
    private val elapsedRealtime: () -> Long,
    /** Server time, used to turn the code's expiry into a local deadline. */
    private val clock: ServerClock = ServerClock.shared,
) : ViewModel() {

    private val _state = MutableStateFlow(SignupUiState())
    val state: StateFlow<SignupUiState> = _state.asStateFlow()

    /** The running login id check; cancelled when the id changes or a new check starts. */
    private var idCheckJob: Job? = null

    /** Whether the KYC SDK is currently open. */
    private var sdkOpen = false

    init {
        // Demo builds can fast-forward the email code countdown.
        viewModelScope.launch {
            // collect handles one request at a time, so each fast-forward finishes before the next
            // starts.
            DemoFastForward.requests.collect { fastForwardEmailCode() }
        }
    }

    /**
     * Runs the remaining code window down to zero within a few seconds, then marks the code expired.
     * Stops as soon as the phase is no longer [EmailPhase.Sent].
     */
    internal suspend fun fastForwardEmailCode() {
        val before = _state.value.emailPhase as? EmailPhase.Sent ?: return
        val remainingMs = (before.deadlineMs - elapsedRealtime()).coerceAtLeast(0L)
        val ticks = 60
        repeat(ticks) { i ->
            val f = _state.value.emailPhase as? EmailPhase.Sent ?: return // confirmed, replaced, expired
            // Multiplying before dividing keeps the steps even. With 120000 ms left, tick 0 leaves
            // 118000 ms, tick 30 leaves 58000 ms and tick 59 leaves 0, so 60 ticks of 40 ms finish
            // in about 2.4 s.
            val now = remainingMs * (ticks - 1 - i) / ticks
            // The deadline is re-anchored to the current elapsed time, so the countdown shows
            // exactly the scheduled remainder even if a delay ran late.
            _state.update { it.copy(emailPhase = f.copy(deadlineMs = elapsedRealtime() + now)) }
            delay(40)
        }
        val f = _state.value.emailPhase as? EmailPhase.Sent ?: return
        // The loop ends at zero remaining; only a code still outstanding is marked expired.
        _state.update { it.copy(emailPhase = EmailPhase.Expired(f.verificationId)) }
    }

    fun updateLoginId(value: String) {
        // Cancelled so an answer for the old id can't arrive after the edit.
        idCheckJob?.cancel()
        _state.update {
            val id = loginIdInput(value)
            // A changed id needs a new check.
            it.copy(
                loginId = id,
                idAvailability = IdAvailability.Unknown,
                // The last verdict was for the previous id.
                idMessage = null,
                error = null,
                highlight = if (it.highlight == SignupField.Id) null else it.highlight,
            )
        }
    }

    /**
     * Strength is stored on every change because formProblem reads the stored value, not a fresh
     * one.
     */
    fun updatePassword(value: String) = _state.update {
        val pw = passwordInput(value)
        it.copy(
            password = pw, passwordStrength = PasswordStrength.evaluate(pw), error = null,
            highlight = if (it.highlight == SignupField.Password) null else it.highlight,
        )
    }

    fun updatePasswordAgain(value: String) = _state.update {
        it.copy(
            passwordAgain = passwordInput(value), error = null,
            highlight = if (it.highlight == SignupField.PasswordAgain) null else it.highlight,
        )
    }

    /**
     * A verified address keeps its verification; otherwise the code flow starts over. KYC results are kept
     * only while the address stays the same.
     */
    fun updateEmail(value: String) = _state.update {
        val fresh = value.trim()
        // The stored email is always trimmed, so an edit that only adds or removes surrounding
        // spaces keeps the KYC results.
        val sameNumber = fresh == it.email
        it.copy(
            email = fresh,
            emailPhase = if (it.emailPhase is EmailPhase.Verified) it.emailPhase else EmailPhase.Idle,
            emailError = null,
            emailInUse = false,
            error = null,
            kyc = if (sameNumber) it.kyc else null,
            kycError = if (sameNumber) it.kycError else null,
            application = if (sameNumber) it.application else null,
            highlight = if (it.highlight == SignupField.Email) null else it.highlight,
        )
    }

    /** Stored trimmed. */
    fun updateReferrerCode(value: String) = _state.update { it.copy(referrerCode = value.trim(), error = null) }

    /**
     * Asks the server whether the login id is available. A malformed id is reported locally without a request.
     */
    fun checkDuplicateId(loginId: String = _state.value.loginId) {
        val id = loginIdInput(loginId)
        // The gate reads the current state, not the id passed in.
        if (!_state.value.canCheckId) return
        val rule = loginIdFormatError(id)
        if (rule != null) {
            _state.update { it.copy(idAvailability = IdAvailability.Malformed, idMessage = rule) }
            return
        }
        // With the id guard below, this keeps a late answer for an older id from landing.
        idCheckJob?.cancel()
        _state.update { it.copy(idAvailability = IdAvailability.Checking, idMessage = null) }
        idCheckJob = viewModelScope.launch {
            val result = api.checkLoginId(id)
            _state.update {
                // Ignore the answer if the id was edited in the meantime.
                if (it.loginId != id) it else when (result) {
                    is ApiResult.Ok -> when (result.value) {
                        LoginIdCheck.AVAILABLE -> it.copy(idAvailability = IdAvailability.Available, idMessage = null)
                        LoginIdCheck.TAKEN -> it.copy(idAvailability = IdAvailability.Taken, idMessage = null)
                        // Uses the local rule text when the server rejects the format.
                        LoginIdCheck.INVALID_FORMAT -> it.copy(idAvailability = IdAvailability.Malformed, idMessage = LOGIN_ID_RULE)
                    }
                    is ApiResult.Failed ->
                        it.copy(idAvailability = IdAvailability.Unknown, idMessage = result.line(R.string.error_network))
                    is ApiResult.Unreachable ->
                        it.copy(idAvailability = IdAvailability.Unknown, idMessage = UNREACHABLE)
                }
            }
        }
    }

    /**
     * Only evaluates; the state is left untouched.
     */
    fun validatePasswordStrength(password: String): PasswordStrength.Result {
        return PasswordStrength.evaluate(password)
    }

    /** Sends a verification code to the entered email address. */
    fun sendEmailCode() {
        val snap = _state.value
        if (!snap.canSendEmailCode) return

        val address = snap.email
        _state.update { it.copy(emailPhase = EmailPhase.Sending, emailError = null) }
        viewModelScope.launch {
            when (val result = api.sendEmailCode(address)) {
                is ApiResult.Ok -> _state.update { st ->
                    // Only if the address hasn't changed since the send went out.
                    if (st.email != address) st
                    else st.copy(
                        emailPhase = EmailPhase.Sent(
                            verificationId = result.value.verificationId,
                            // The expiry is a server timestamp, so only its distance from server time is used.
                            deadlineMs = elapsedRealtime() + (result.value.expiresAt - clock.now()),
                        ),
                        emailInUse = false,
                    )
                }

                is ApiResult.Failed -> {
                    // An address in use leaves the code flow idle and shows the in-use notice
                    // instead of an error.
                    when (result.error) {
                        // The address already belongs to an account.
                        "email_taken" -> _state.update { st ->
                            if (st.email != address) st
                            else st.copy(emailPhase = EmailPhase.Idle, emailInUse = true, emailError = null)
                        }
                        else ->
                            _state.update { st ->
                                // Mail outages read like a network error; anything else uses the server's line.
                                val msg = when (result.error) {
                                    "mail_not_configured", "mail_unavailable" -> UNREACHABLE
                                    else -> result.line(R.string.error_network)
                                }
                                if (st.email != address) st
                                else st.copy(emailPhase = EmailPhase.Idle, emailError = msg)
                            }
                    }
                }

                is ApiResult.Unreachable ->
                    _state.update {
                        if (it.email != address) it
                        else it.copy(emailPhase = EmailPhase.Idle, emailError = UNREACHABLE)
                    }
            }
        }
    }

    /**
     * Takes the typed code while one is outstanding and not being checked; a full code is confirmed
     * right away.
     */
    fun updateEmailCode(code: String) {
        val sent = _state.value.emailPhase as? EmailPhase.Sent ?: return
        // Typing is ignored while a check runs, so the code on screen stays the one being checked.
        if (sent.checking) return
        // Only digits count, up to the code length.
        val digits = code.filter { it.isDigit() }.take(EMAIL_CODE_LENGTH)
        _state.update {
            it.copy(
                emailPhase = sent.copy(code = digits, error = null),
                highlight = if (it.highlight == SignupField.Email) null else it.highlight,
            )
        }
        // confirmEmailCode reads the state again, so it sees the code just stored.
        if (digits.length == EMAIL_CODE_LENGTH) confirmEmailCode()
    }

    /** Clears the typed code and its error after a failed check. */
    fun clearCodeError() {
        val sent = _state.value.emailPhase as? EmailPhase.Sent ?: return
        // Only acts after a failed check; a code still being checked stays as it is.
        if (sent.checking || sent.error == null) return
        _state.update { it.copy(emailPhase = sent.copy(code = "", error = null)) }
    }

    /** Marks the code expired once its local deadline has passed. */
    fun codeTimedOut() {
        val sent = _state.value.emailPhase as? EmailPhase.Sent ?: return
        // During a check, the server's answer decides instead of the timer.
        if (sent.checking) return
        if (elapsedRealtime() >= sent.deadlineMs) {
            _state.update { it.copy(emailPhase = EmailPhase.Expired(sent.verificationId)) }
        }
    }

    /**
     * Back to typing an address: clears the address, the code flow and the KYC results tied to it.
     */
    fun reenterEmail() = _state.update {
        it.copy(
            email = "",
            emailPhase = EmailPhase.Idle,
            emailError = null,
            emailInUse = false,
            kyc = null,
            kycError = null,
            application = null,
        )
    }

    /** Clears the already-in-use notice. */
    fun dismissEmailInUse() = _state.update { it.copy(emailInUse = false) }

    /**
     * Checks the typed code with the server. On success the address is verified and the KYC status is read.
     */
    fun confirmEmailCode() {
        val snap = _state.value
        val sent = snap.emailPhase as? EmailPhase.Sent ?: return
        // The checking flag stops a second request for the same code.
        if (sent.checking || sent.code.length != EMAIL_CODE_LENGTH) return
        // Already past the deadline: no need to ask the server.
        if (elapsedRealtime() >= sent.deadlineMs) {
            _state.update { it.copy(emailPhase = EmailPhase.Expired(sent.verificationId)) }
            return
        }

        // Answers only apply while the address is unchanged.
        val address = snap.email
        _state.update { it.copy(emailPhase = sent.copy(checking = true, error = null)) }
        viewModelScope.launch {
            val result = api.verifyEmailCode(sent.verificationId, sent.code)
            // Only a success for the unchanged address falls through to the verified path below.
            // Everything else goes through this update, which again drops the answer if the
            // address changed in between.
            if (!(result is ApiResult.Ok) || _state.value.email != address) {
                _state.update { st ->
                    if (st.email != address) st else when (result) {
                        is ApiResult.Ok -> st.copy(
                            emailPhase = EmailPhase.Verified(sent.verificationId),
                        )
                        is ApiResult.Failed ->
                            if (elapsedRealtime() >= sent.deadlineMs) {
                                st.copy(emailPhase = EmailPhase.Expired(sent.verificationId))
                            } else {
                                st.copy(
                                    emailPhase = sent.copy(
                                        code = "", // a failed code is cleared
                                        checking = false,
                                        error = when (result.error) {
                                            "email_code_expired" -> CODE_EXPIRED
                                            // The server's own message when it has one.
                                            "wrong_email_code" -> if (result.message.isNotBlank())
                                                Line.SaidOr(result.message, R.string.signup_code_wrong)
                                            else result.line(R.string.error_network)
                                            else -> result.line(R.string.error_network)
                                        },
                                    ),
                                )
                            }
                        // Keep the sent code so the user can retry.
                        is ApiResult.Unreachable -> st.copy(emailPhase = sent.copy(checking = false, error = UNREACHABLE))
                    }
                }
                return@launch
            }
            _state.update { it.copy(emailPhase = EmailPhase.Verified(sent.verificationId)) }

            // Pick up any existing KYC result for the verified address.
            readKyc()
        }
    }

    /**
     * Starts KYC for the verified address and stores the SDK access token the server returns.
     */
    fun startKyc() {
        val snap = _state.value
        // kycBusy is shared with readKyc, so only one KYC call runs at a time.
        if (snap.phase !is SignupPhase.Form || snap.kycBusy) return
        val verified = snap.verifiedId ?: run {
            _state.update {
                it.copy(
                    alert = SignupAlert(
                        SignupField.Email,
                        R.string.signup_err_email_unverified,
                    ),
                )
            }
            return
        }
        _state.update { it.copy(kycBusy = true, kycError = null) }
        viewModelScope.launch {
            when (val result = api.startKyc(verified)) {
                is ApiResult.Ok -> _state.update {
                    // Only if the verified address is still the one that was asked about.
                    if (it.verifiedId != verified) it.copy(kycBusy = false)
                    else it.copy(
                        kyc = result.value.kyc.toCheck() ?: it.kyc,
                        application = result.value.application ?: it.application,
                        sdkToken = result.value.accessToken,
                        kycBusy = false,
                        highlight = if (it.highlight == SignupField.Kyc) null else it.highlight,
                    )
                }
                is ApiResult.Failed -> _state.update {
                    if (it.verifiedId != verified) it.copy(kycBusy = false) else it.kycRefused(result)
                }
                is ApiResult.Unreachable -> _state.update {
                    if (it.verifiedId != verified) it.copy(kycBusy = false)
                    else it.copy(kycBusy = false, kycError = UNREACHABLE)
                }
            }
        }
    }

    /**
     * Reads the KYC status for the verified address.
     */
    fun readKyc() {
        val verified = _state.value.verifiedId ?: return
        // A KYC call is already running.
        if (_state.value.kycBusy) return
        _state.update { it.copy(kycBusy = true, kycError = null) }
        viewModelScope.launch {
            when (val result = api.kycStatus(verified)) {
                is ApiResult.Ok -> _state.update {
                    if (it.verifiedId != verified) it.copy(kycBusy = false)
                    else it.copy(
                        kyc = result.value.kyc.toCheck(),
                        application = result.value.application,
                        kycBusy = false,
                    )
                }
                is ApiResult.Failed -> _state.update {
                    if (it.verifiedId != verified) it.copy(kycBusy = false) else it.kycRefused(result)
                }
                is ApiResult.Unreachable -> _state.update {
                    if (it.verifiedId != verified) it.copy(kycBusy = false)
                    else it.copy(kycBusy = false, kycError = UNREACHABLE)
                }
            }
        }
    }

    /** Maps a refused KYC call onto the state. */
    private fun SignupUiState.kycRefused(result: ApiResult.Failed): SignupUiState = when (result.error) {
        // The address is no longer verified: back to the email step.
        "email_not_verified" -> copy(
            emailPhase = EmailPhase.Idle,
            kycBusy = false,
            kycError = result.line(R.string.error_network),
        )
        "email_taken" -> copy(emailInUse = true, kycBusy = false)
        else -> copy(kycBusy = false, kycError = result.line(R.string.error_network))
    }

    /**
     * The SDK was launched.
     */
    fun sdkOpened() {
        // While set, screenResumed won't re-read KYC under the open SDK.
        sdkOpen = true
        // The token is single-use: drop it once the SDK opens.
        _state.update { it.copy(sdkToken = null) }
    }

    /**
     * Asks for a fresh SDK access token for the verified address, or null if none could be had.
     */
    suspend fun renewSdkToken(): String? {
        val verified = _state.value.verifiedId ?: return null
        // Leaves the state and kycBusy alone; any failure just yields null.
        return (api.startKyc(verified) as? ApiResult.Ok)?.value?.accessToken
    }

    /**
     * The SDK closed; its outcome is read from the server.
     */
    fun sdkClosed() {
        sdkOpen = false
        // Skipped if another KYC call still holds kycBusy.
        readKyc()
    }

    /** Re-reads an undecided KYC case or a filed application when the screen comes back, unless the SDK is open. */
    fun screenResumed() {
        val s = _state.value
        if (sdkOpen) return
        if (s.verifiedId == null || s.phase !is SignupPhase.Form) return
        // A verified or rejected case doesn't change anymore.
        val undecided = s.kyc != null && s.kyc.status != SignupKycStatus.VERIFIED && s.kyc.status != SignupKycStatus.REJECTED
        if (undecided || s.application != null) readKyc()
    }

    /** Asks for a manual review: on an existing application directly, otherwise by filing the sign-up for review. */
    fun requestManualReview() {
        val s = _state.value
        // Ignored while a review request is already being sent.
        if (s.phase !is SignupPhase.Form || s.manualReviewSending || !s.showsManualReview) return
        val verified = s.verifiedId ?: return
        // An application already exists: request the review on it.
        if (s.application != null) {
            _state.update { it.copy(manualReviewSending = true, kycError = null) }
            viewModelScope.launch {
                val r = api.requestManualReview(verified)
                _state.update {
                    when (r) {
                        is ApiResult.Ok -> SignupUiState(phase = SignupPhase.ReviewRequested)
                        is ApiResult.Failed -> it.copy(manualReviewSending = false).kycRefused(r)
                        is ApiResult.Unreachable ->
                            it.copy(manualReviewSending = false, kycError = UNREACHABLE)
                    }
                }
            }
            return
        }
        // Only the form rules apply here. The KYC status is not checked, since this path serves
        // cases the KYC status would block.
        formProblem(s)?.let { problem ->
            _state.update { it.copy(alert = problem) }
            return
        }
        if (!s.formReady) return
        file(s, manualReviewCase = true)
    }

    fun submit() {
        val s = _state.value
        // An application already exists.
        if (s.phase !is SignupPhase.Form || s.application != null) return
        // The alert comes before the canSubmit check, so a blocked submit still says why.
        firstProblem(s)?.let { problem ->
            _state.update { it.copy(alert = problem) }
            return
        }
        if (!s.canSubmit) return
        file(s, manualReviewCase = false)
    }

    /** Sends the sign-up request. */
    private fun file(s: SignupUiState, manualReviewCase: Boolean) {
        val verified = s.emailPhase as? EmailPhase.Verified ?: return
        // Leaving the Form phase makes both submit and requestManualReview return early until the
        // answer arrives.
        _state.update { it.copy(phase = SignupPhase.Submitting, error = null, manualReviewSending = manualReviewCase) }
        viewModelScope.launch {
            // A blank referrer code is sent as absent.
            val referrerCode = s.referrerCode.ifBlank { null }
            val result = api.signup(
                SignupForm(
                    s.loginId,
                    s.password,
                    s.email,
                    verified.verificationId,
                    referrerCode,
                    manualReviewCase,
                ),
            )
            when (result) {
                is ApiResult.Ok -> _state.update {
                    // MANUAL_REVIEW leads to the review screen and APPROVED to Submitted(true).
                    // Any other status still counts as submitted, with false. Every success
                    // replaces the whole state, which drops the typed password.
                    when (result.value.status) {
                        "MANUAL_REVIEW" -> SignupUiState(phase = SignupPhase.ReviewRequested)
                        else -> SignupUiState(phase = SignupPhase.Submitted(result.value.status == "APPROVED"))
                    }
                }

                is ApiResult.Failed -> _state.update { st ->
                    when (result.error) {
                        // The verification is no longer accepted: back to the email step.
                        "email_not_verified" -> st.copy(
                            emailPhase = EmailPhase.Idle,
                            phase = SignupPhase.Form,
                            error = result.line(R.string.signup_err_email_unverified),
                            manualReviewSending = false,
                        )
                        "kyc_not_started", "kyc_rejected", "kyc_incomplete", "manual_review_not_allowed" ->
                            st.copy(
                                phase = SignupPhase.Form,
                                error = result.line(R.string.signup_unsure),
                                manualReviewSending = false,
                            )
                        else -> st.copy(
                            phase = SignupPhase.Form,
                            // Server errors get the generic line.
                            error = if (result.status >= 500) UNSURE else result.line(R.string.signup_unsure),
                            manualReviewSending = false,
                        )
                    }
                }

                // Unknown whether sign-up succeeded.
                is ApiResult.Unreachable ->
                    _state.update { it.copy(phase = SignupPhase.Form, error = UNSURE, manualReviewSending = false) }
            }
            // Runs after the state is back on the form, so readKyc's busy check sees the current
            // state.
            if (result is ApiResult.Failed && result.error in KYC_REFUSALS) {
                // Refresh the KYC state the refusal was about.
                readKyc()
            }
        }
    }

    fun dismissError() = _state.update { it.copy(emailError = null, error = null) }

    /**
     * Closes the alert and highlights the field it pointed at.
     */
    fun dismissAlert() = _state.update { current ->
        val alert = current.alert
        // The highlight tells the user which field the alert was about.
        if (alert == null) current else current.copy(alert = null, highlight = alert.field)
    }

    /**
     * The first problem blocking submission: the form rules first, then the KYC status.
     */
    private fun firstProblem(s: SignupUiState): SignupAlert? {
        formProblem(s)?.let { return it }
        // UNDER_REVIEW and VERIFIED both allow submission; every other status blocks it with its
        // own alert.
        when (s.kyc?.status) {
            null -> return SignupAlert(SignupField.Kyc, R.string.signup_err_kyc_required)
            SignupKycStatus.STARTED, SignupKycStatus.RESUBMIT ->
                return SignupAlert(SignupField.Kyc, R.string.signup_err_kyc_incomplete)
            SignupKycStatus.REJECTED ->
                return SignupAlert(SignupField.Kyc, R.string.signup_err_kyc_rejected)
            SignupKycStatus.UNDER_REVIEW, SignupKycStatus.VERIFIED -> {}
        }
        return null
    }

    /** The form rules only; also used by the manual review path. */
    private fun formProblem(s: SignupUiState): SignupAlert? = when {
        s.loginId.isBlank() -> SignupAlert(
            SignupField.Id,
            R.string.signup_err_id_required,
        )
        // A malformed id is reported before its availability.
        loginIdFormatError(s.loginId) != null -> SignupAlert(
            SignupField.Id,
            text = loginIdFormatError(s.loginId),
        )
        // Every id edit resets availability to Unknown, so a check must have succeeded for the
        // current id.
        s.idAvailability != IdAvailability.Available -> SignupAlert(
            SignupField.Id,
            R.string.signup_err_id_uncheck,
        )
        s.password.isEmpty() -> SignupAlert(SignupField.Password, R.string.signup_err_pw_required)
        // The first reason is shown when there is one; otherwise the generic weak-password line.
        !s.passwordStrength.level.acceptable -> s.passwordStrength.reasons.firstOrNull()?.let {
            SignupAlert(SignupField.Password, R.string.signup_err_pw_weak_blocked, it)
        } ?: SignupAlert(SignupField.Password, R.string.signup_err_pw_weak)
        s.passwordAgain.isEmpty() -> SignupAlert(
            SignupField.PasswordAgain,
            R.string.signup_err_pw_confirm_required,
        )
        // Exact match of both stored inputs.
        s.password != s.passwordAgain -> SignupAlert(
            SignupField.PasswordAgain,
            R.string.signup_password_mismatch,
        )
        s.emailPhase !is EmailPhase.Verified -> SignupAlert(SignupField.Email, R.string.signup_err_email_unverified)
        else -> null
    }

    companion object {
        /**
         * Used both to cut typed input and to trigger automatic confirmation.
         */
        const val EMAIL_CODE_LENGTH = 6

        val CODE_EXPIRED: Line = Line.Ours(R.string.signup_code_expired_line)

        val UNSURE: Line = Line.Ours(R.string.signup_unsure)

        /**
         * The same string as the network fallback, so unreachable and failed calls read alike.
         */
        val UNREACHABLE: Line = Line.Ours(R.string.error_network)

        /** Sign-up refusals after which the KYC status is read again. */
        private val KYC_REFUSALS = setOf(
            "kyc_not_started",
            "kyc_incomplete",
            "kyc_rejected",
            "manual_review_not_allowed",
        )

    }

}
