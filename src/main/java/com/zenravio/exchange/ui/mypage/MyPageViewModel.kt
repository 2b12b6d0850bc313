/*
 * Runs the account page behind a password gate: the gate or the sign-in screen supplies a ticket,
 * and the profile, password change, wallet-address proof and phone door requests send that ticket
 * along. All screen state lives in one MutableStateFlow of MyPageUiState, and every action
 * replaces it with a modified copy through update. Network calls run in viewModelScope, and their
 * results are folded back only if the form they belong to is still open. A
 * "password_recheck_required" failure drops the ticket and returns to the gate. Exits, OTP
 * notices, referral joining, membership withdrawal and the PIN, fingerprint and OTP door dialogs
 * are also driven from here, with local door records kept through the store and keyring providers.
 */
package com.zenravio.exchange.ui.mypage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.AddressProof
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.DoorApi
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.HttpDoorApi
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.HttpMyPageApi
import com.zenravio.exchange.api.HttpOrganizationApi
import com.zenravio.exchange.api.LoginApi
import com.zenravio.exchange.api.MyPageApi
import com.zenravio.exchange.api.OrganizationApi
import com.zenravio.exchange.api.PasswordTicket
import com.zenravio.exchange.data.DoorKeyring
import com.zenravio.exchange.data.DoorKind
import com.zenravio.exchange.data.DoorStore
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.KeptDoor
import com.zenravio.exchange.data.NewDoorKey
import com.zenravio.exchange.data.OtpAuto
import com.zenravio.exchange.data.OtpAutoStore
import com.zenravio.exchange.data.PasswordStrength
import com.zenravio.exchange.data.PhoneDoors
import com.zenravio.exchange.data.passwordInput
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.line
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every collaborator has a default, so the screen can build this with only the flags it knows.
 * Store, keyring, OTP setting, session check and sign-in ticket are passed as functions, so each
 * use reads whatever the provider returns at that moment rather than a value fixed at
 * construction.
 */
class MyPageViewModel(
    private val api: MyPageApi = HttpMyPageApi(),
    private val organization: OrganizationApi = HttpOrganizationApi(),
    private val login: LoginApi = HttpLoginApi(),
    recheckedBySignIn: Boolean = false,
    private val temporaryPasswordBySignIn: Boolean = false,
    private val endSession: () -> Unit = { ExchangeSession.close() },
    private val doorApi: DoorApi = HttpDoorApi(),
    private val doorStore: () -> DoorStore? = { PhoneDoors.store },
    private val keyring: () -> DoorKeyring? = { PhoneDoors.keyring },
    fingerprintAvailable: Boolean = false,
    private val inBackground: (suspend () -> Unit) -> Unit = PhoneDoorsInBackground(PhoneDoors),
    private val otpAuto: () -> OtpAutoStore? = { OtpAuto.store },
    otpAppInstalled: Boolean = false,
    private val otpRequired: Boolean = false,
    private val otpRegistered: () -> Unit = { ExchangeSession.otpNowRegistered() },
    private val sessionHeld: () -> Boolean = { ExchangeSession.token() != null },
    private val signInTicket: () -> PasswordTicket? = { ExchangeSession.takeSignInTicket() },
) : ViewModel() {

    // The single polling job for an address proof; it is cancelled before a new proof starts, when
    // the form is dismissed and on recheckAgain.
    private var proofWatch: Job? = null
    // One-shot flag consumed by claimWalletCheck; it never resets for the life of this view model.
    private var walletChecked = false

    // The initial state is built from local sources only: the stored OTP automatic setting, the
    // install flag, the door recorded in the store mapped through phoneDoorOf, and fingerprint
    // availability.
    private val _state = MutableStateFlow(
        MyPageUiState(
            otpAutomatic = otpAuto()?.automatic == true,
            otpAppInstalled = otpAppInstalled,
            door = phoneDoorOf(doorStore()?.load()),
            fingerprintAvailable = fingerprintAvailable,
        ),
    )
    val state: StateFlow<MyPageUiState> = _state.asStateFlow()

    // When sign-in arrived with a temporary password, the arrival OTP notice in loadProfile is
    // never raised.
    private val asksForOtp = !temporaryPasswordBySignIn
    // True from the start for a temporary password, also set when login.me reports
    // mustChangePassword, and cleared only after a successful change made in the temporary form.
    private var mustChange = temporaryPasswordBySignIn
    // Proof of a recent password check, sent with the profile, password change and address proof
    // requests and required before a door is registered. It is null until the gate passes or
    // sign-in hands one over.
    private var ticket: PasswordTicket? = null

    init {
        // When sign-in already rechecked the password, its ticket is taken and the gate is passed
        // without asking again. The gate is set to Passed before openForcedChange, because that
        // method refuses to open the form while the gate is not Passed.
        if (recheckedBySignIn) {
            ticket = signInTicket()
            _state.update { it.copy(gate = MyPageGate.Passed) }
            openForcedChange()
            loadProfile()
        }
        // With a temporary password from sign-in, mustChange is already true, so there is no need
        // to ask the server.
        if (!temporaryPasswordBySignIn) {
            askWhetherPasswordMustChange()
        }
    }

    private fun askWhetherPasswordMustChange() {
        viewModelScope.launch {
            // Any non-Ok answer ends here silently and no forced change is opened.
            val me = (login.me() as? ApiResult.Ok)?.value ?: return@launch
            if (me.mustChangePassword) {
                mustChange = true
                // If the gate has not been passed yet, this does nothing; submitGatePassword calls
                // openForcedChange again after the pass, so the form opens then.
                openForcedChange()
            }
        }
    }

    // Opens a password form marked temporary, which dismissPasswordChange will not close. This
    // needs mustChange and a passed gate. A second call while that form is already open leaves the
    // state unchanged, so init, the me() check and the gate pass can all call it.
    private fun openForcedChange() {
        if (!mustChange) return
        _state.update {
            if (it.gate !is MyPageGate.Passed ||
                it.passwordChange?.temporaryPassword == true
            ) {
                return@update it
            }
            it.copy(passwordChange = PasswordChangeForm(temporaryPassword = true))
        }
    }

    // The new value is the inverse of shownOtpAutomatic, not of otpAutomatic; nothing is stored
    // until saveSettings runs.
    fun toggleOtpAutomatic() {
        val current = _state.value
        if (!current.otpAppInstalled) return
        _state.update { it.copy(otpAutomatic = !it.shownOtpAutomatic) }
    }

    // Writes the toggled value to the OTP store; nothing happens when the OTP app is not installed
    // or the provider returns no store.
    fun saveSettings() {
        val current = _state.value
        if (!current.otpAppInstalled) return
        otpAuto()?.automatic = current.otpAutomatic
    }

    // Each keystroke clears the wrong-password message; edits are ignored unless the gate is
    // asking.
    fun updateGatePassword(v: String) = editGate { it.copy(password = passwordInput(v), wrong = null) }

    fun submitGatePassword() {
        // The captured gate copy is what gets sent, so the request uses the password as it was
        // when the button was pressed.
        val gate = _state.value.gate as? MyPageGate.Asking ?: return
        if (!gate.ready) return
        _state.update { it.copy(gate = gate.copy(submitting = true, wrong = null)) }
        viewModelScope.launch {
            when (val result = api.checkPassword(gate.password)) {
                is ApiResult.Ok -> {
                    // The ticket is stored before loadProfile so the profile request already
                    // carries it.
                    ticket = result.value
                    _state.update { it.copy(gate = MyPageGate.Passed) }
                    loadProfile()
                    openForcedChange()
                }

                is ApiResult.Failed -> when {
                    // A 401 marks the user signed out. Any error code other than "wrong_password"
                    // shows the generic network line built from the result.
                    result.status == 401 -> _state.update { it.copy(signedOut = true) }
                    result.error != "wrong_password" -> showGateError(result.line(R.string.error_network))

                    // A wrong password with a blank server message shows our own text; otherwise
                    // the server text is shown, with our text as its fallback.
                    result.message.isBlank() -> showGateError(Line.Ours(R.string.mypage_gate_wrong))
                    else -> showGateError(Line.SaidOr(result.message, R.string.mypage_gate_wrong))
                }

                is ApiResult.Unreachable -> _state.update {
                    (it.gate as? MyPageGate.Asking)?.let { g ->
                        it.copy(gate = g.copy(submitting = false, wrong = UNREACHABLE))
                    } ?: it
                }
            }
        }
    }

    // Shows the message and empties the typed password, then removes the message after
    // GATE_MESSAGE_MILLIS (3000 ms). Both updates first check that the gate is still Asking, so a
    // gate passed in the meantime is left alone. The Unreachable branch above keeps the typed
    // password, unlike this path.
    private suspend fun showGateError(message: Line) {
        _state.update {
            (it.gate as? MyPageGate.Asking)?.let { g ->
                it.copy(gate = g.copy(submitting = false, wrong = message, password = ""))
            } ?: it
        }
        delay(GATE_MESSAGE_MILLIS)
        _state.update {
            (it.gate as? MyPageGate.Asking)?.let { g ->
                it.copy(gate = g.copy(wrong = null))
            } ?: it
        }
    }

    // Edits are dropped when the gate is not Asking, for example after it has been passed.
    private fun editGate(block: (MyPageGate.Asking) -> MyPageGate.Asking) {
        _state.update {
            (it.gate as? MyPageGate.Asking)?.let { g -> it.copy(gate = block(g)) } ?: it
        }
    }

    // Returns to the gate: the ticket is dropped, address polling stops, and the password and
    // address forms close. Door dialogs are closed by the callers that need it.
    private fun recheckAgain() {
        ticket = null
        proofWatch?.cancel()
        proofWatch = null
        _state.update { it.copy(gate = MyPageGate.Asking(), passwordChange = null, addressForm = null) }
    }

    fun cancel() {
        // While a gate check is in flight, cancel is ignored. From the gate the user is signed out
        // when OTP is required or the password was temporary; otherwise they simply leave.
        when (_state.value.gate) {
            is MyPageGate.Asking -> {
                if ((_state.value.gate as MyPageGate.Asking).submitting) return
                exit(if (otpRequired || temporaryPasswordBySignIn) MyPageExit.SignOut else MyPageExit.Leave)
            }
            else -> leave()
        }
    }

    fun saveAndLeave() {
        saveSettings()
        leave()
    }

    // A profile that reported no OTP (otpEnrolled false) shows the Leaving notice instead of
    // exiting, and otpNoticeOk finishes the exit. If enrollment is still unknown (null) and OTP is
    // required, the user is signed out. For example, otpRequired with otpEnrolled null gives
    // SignOut, and otpRequired with true gives Leave.
    private fun leave() {
        val current = _state.value
        when {
            current.otpEnrolled == false -> _state.update { it.copy(otpNotice = OtpNotice.Leaving) }
            otpRequired && current.otpEnrolled != true -> exit(MyPageExit.SignOut)
            else -> exit(MyPageExit.Leave)
        }
    }

    fun otpNoticeOk() {
        when (_state.value.otpNotice) {
            // Dismissing the arrival notice asks the screen to focus the OTP card; otpCardFocused
            // resets that flag once the screen has acted.
            OtpNotice.Arrival -> _state.update { it.copy(otpNotice = null, otpCardFocus = true) }
            OtpNotice.Leaving -> {
                _state.update { it.copy(otpNotice = null) }
                // Dismissing the leaving notice completes the exit that leave() held back.
                exit(if (otpRequired) MyPageExit.SignOut else MyPageExit.Leave)
            }
            null -> Unit
        }
    }

    fun otpCardFocused() = _state.update { it.copy(otpCardFocus = false) }

    // Re-reads the profile after the OTP screen closes to learn whether registration happened. The
    // profile is patched only when it is already Loaded, and a pending OTP notice is cleared only
    // when registration succeeded. Unreachable and other failures change nothing.
    fun otpScreenClosed() {
        viewModelScope.launch {
            when (val result = api.profile(ticket?.value)) {
                is ApiResult.Ok -> {
                    val registered = result.value.otpRegistered
                    _state.update {
                        it.copy(
                            phase = (it.phase as? MyPagePhase.Loaded)?.let { loaded ->
                                MyPagePhase.Loaded(loaded.profile.copy(otpEnabled = registered))
                            } ?: it.phase,
                            otpEnrolled = registered,
                            otpNotice = if (registered) null else it.otpNotice,
                        )
                    }
                    // Tells the session that OTP is registered now.
                    if (registered) otpRegistered()
                }

                is ApiResult.Failed -> when {
                    result.error == "password_recheck_required" -> recheckAgain()
                    result.status == 401 -> _state.update { it.copy(signedOut = true) }
                }

                is ApiResult.Unreachable -> Unit
            }
        }
    }

    // Returns true only on the first call for this view model instance, so a caller can run its
    // wallet check once.
    fun claimWalletCheck(): Boolean {
        if (walletChecked) return false
        walletChecked = true
        return true
    }

    // The screen calls this after acting on exit so the exit is not taken twice.
    fun exitHandled() = _state.update { it.copy(exit = null) }

    // The screen observes exit and calls exitHandled after acting on it.
    private fun exit(to: MyPageExit) {
        _state.update { it.copy(exit = to) }
    }

    fun loadProfile() {
        // The phase becomes Loading before the request, so a retry after a Failed phase shows
        // progress again.
        _state.update { it.copy(phase = MyPagePhase.Loading) }
        viewModelScope.launch {
            when (val result = api.profile(ticket?.value)) {
                is ApiResult.Ok -> {
                    val profile = result.value
                    _state.update { current ->
                        val warn = !profile.otpRegistered && asksForOtp && !current.otpAsked
                        current.copy(
                            phase = MyPagePhase.Loaded(
                                Profile(
                                    loginId = profile.loginId,
                                    email = profile.email,
                                    walletAddress = profile.walletAddress.orEmpty(),
                                    role = profile.grade,
                                    otpEnabled = profile.otpRegistered,
                                ),
                            ),
                            intake = null,
                            otpEnrolled = profile.otpRegistered,
                            otpNotice = if (warn) OtpNotice.Arrival else current.otpNotice,
                            otpAsked = current.otpAsked || warn,
                            referralEntry = when {
                                // An entry already registered here is kept. A pending request on
                                // the server becomes a waiting form showing its code. A local
                                // waiting state that the server no longer reports resets to a
                                // blank form. Anything else is unchanged.
                                current.referralEntry.registered -> current.referralEntry
                                profile.referralRequest != null -> ReferralForm(
                                    code = profile.referralRequest.referralCode,
                                    waiting = true,
                                )
                                current.referralEntry.waiting -> ReferralForm()
                                else -> current.referralEntry
                            },
                        )
                    }
                    // A registered OTP is reported to the session on every successful load.
                    if (profile.otpRegistered) otpRegistered()
                    // Door state is loaded as a separate coroutine, so the organization request
                    // below does not wait for it.
                    viewModelScope.launch(block = LoadDoorFunction(this@MyPageViewModel))
                    // Only the MASTER grade loads organization data; intake was reset to null
                    // above, so other grades show none.
                    if (profile.grade == Grade.MASTER) loadOrganization()
                }

                is ApiResult.Failed -> when {
                    // An expired ticket sends the user back to the gate, and a 401 marks them
                    // signed out. Other failures leave a recoverable Failed phase carrying the
                    // server line.
                    result.error == "password_recheck_required" -> recheckAgain()
                    result.status == 401 -> _state.update { it.copy(signedOut = true) }
                    else -> _state.update {
                        it.copy(phase = MyPagePhase.Failed(result.line(R.string.mypage_load_failed), recoverable = true))
                    }
                }

                is ApiResult.Unreachable -> _state.update {
                    it.copy(phase = MyPagePhase.Failed(UNREACHABLE, recoverable = true))
                }
            }
        }
    }

    // Failures are ignored. The result is applied only if the profile is still Loaded, filling in
    // the referral code (empty when absent) and the held and max intake counts.
    private suspend fun loadOrganization() {
        val org = (organization.organization() as? ApiResult.Ok)?.value ?: return
        _state.update { current ->
            (current.phase as? MyPagePhase.Loaded)?.let { loaded ->
                current.copy(
                    phase = MyPagePhase.Loaded(loaded.profile.copy(referralCode = org.referralCode.orEmpty())),
                    intake = Intake(org.held, org.max),
                )
            } ?: current
        }
    }

    // Shows the copied flag for COPIED_NOTICE_MS (2000 ms). Each tap launches its own reset.
    fun addressCopied() {
        _state.update { it.copy(copied = true) }
        viewModelScope.launch {
            delay(COPIED_NOTICE_MS)
            _state.update { it.copy(copied = false) }
        }
    }

    fun dismissNotice() = _state.update { it.copy(notice = null) }

    // Opens a fresh, non-temporary form and clears any visible notice.
    fun openPasswordChange() = _state.update { it.copy(passwordChange = PasswordChangeForm(), notice = null) }

    // A temporary-password form stays open until a change succeeds.
    fun dismissPasswordChange() {
        _state.update {
            if (it.passwordChange?.temporaryPassword != true) it.copy(passwordChange = null) else it
        }
    }

    // Each field edit also clears the field error, the problem and the general error through
    // cleared().
    fun updateCurrentPassword(v: String) =
        editPassword { it.cleared().copy(current = passwordInput(v)) }

    fun updateNextPassword(v: String) =
        editPassword { it.cleared().copy(next = passwordInput(v)) }

    fun updateConfirmPassword(v: String) =
        editPassword { it.cleared().copy(confirm = passwordInput(v)) }

    private fun PasswordChangeForm.cleared() =
        copy(currentError = null, problem = null, error = null)

    // Checks run in order and the first match wins. For example, current "abc", next "x1" and
    // confirm "x2" give Mismatch before any length check. Length is counted in code points, so a
    // character outside the basic plane counts once.
    fun submitPasswordChange() {
        val form = _state.value.passwordChange ?: return
        if (!form.canPress) return
        val problem = when {
            form.current.isEmpty() -> PasswordProblem.CurrentEmpty
            form.next.isEmpty() -> PasswordProblem.NewEmpty
            form.confirm.isEmpty() -> PasswordProblem.AgainEmpty
            form.next != form.confirm -> PasswordProblem.Mismatch
            form.next.codePointCount(0, form.next.length) < PasswordStrength.MIN_LENGTH -> PasswordProblem.TooShort
            !PasswordStrength.evaluate(form.next).level.acceptable -> PasswordProblem.Weak
            else -> null
        }
        if (problem != null) {
            editPassword { it.cleared().copy(problem = problem) }
            return
        }
        // The captured form is marked submitting, and the request uses its values.
        _state.update { it.copy(passwordChange = form.cleared().copy(submitting = true)) }
        viewModelScope.launch {
            when (val result = api.changePassword(form.current, form.next, ticket?.value)) {
                is ApiResult.Ok -> {
                    // mustChange is cleared only when this was the forced temporary form, so a
                    // voluntary change does not affect it.
                    if (form.temporaryPassword) mustChange = false
                    // temporaryPasswordChanged latches: once true it stays true.
                    _state.update { current ->
                        current.copy(
                            notice = Line.Ours(R.string.mypage_password_changed),
                            passwordChange = null,
                            temporaryPasswordChanged = current.temporaryPasswordChanged ||
                                form.temporaryPassword,
                        )
                    }
                }

                is ApiResult.Failed -> when (result.error) {
                    "password_recheck_required" -> recheckAgain()
                    "wrong_password" -> editPassword {
                        // A wrong current password empties only that field and shows the message
                        // under it, keeping the new password entries.
                        it.copy(
                            current = "",
                            submitting = false,
                            currentError = if (result.message.isBlank()) {
                                Line.Ours(R.string.password_err_current_wrong)
                            } else {
                                Line.SaidOr(result.message, R.string.password_err_current_wrong)
                            },
                        )
                    }

                    else -> failPassword(result.line(R.string.error_network))
                }

                is ApiResult.Unreachable -> failPassword(Line.Ours(R.string.mypage_password_unsure))
            }
        }
    }

    // Nothing happens if the form was closed while the request ran.
    private fun failPassword(message: Line) {
        _state.update { it.passwordChange?.let { form -> it.copy(passwordChange = form.copy(submitting = false, error = message)) } ?: it }
    }

    private fun editPassword(block: (PasswordChangeForm) -> PasswordChangeForm) {
        _state.update { it.passwordChange?.let { form -> it.copy(passwordChange = block(form)) } ?: it }
    }

    fun openAddressForm() = _state.update { it.copy(addressForm = AddressForm(), notice = null) }

    // Polling stops and the form closes at once. A proof that was started is then cancelled on the
    // server, and the result of that cancel is ignored.
    fun dismissAddressForm() {
        val pending = _state.value.addressForm?.proofId
        proofWatch?.cancel()
        proofWatch = null
        _state.update { it.copy(addressForm = null) }
        if (pending != null) {
            viewModelScope.launch { api.cancelAddressProof(pending) }
        }
    }

    // Edits are ignored while a signature is awaited. Input is trimmed and lowercased, so "  0xAB
    // " becomes "0xab".
    fun updateAddress(v: String) = editAddress {
        if (it.awaitingSignature) it else it.copy(address = v.trim().lowercase())
    }

    fun registerAddress() {
        val form = _state.value.addressForm ?: return
        if (!form.canSend) return
        // Stops polling of an earlier proof before a new one starts. ended is cleared with the
        // old message.
        proofWatch?.cancel()
        proofWatch = null
        // The earlier error and end reason are cleared as the new request starts.
        _state.update { it.copy(addressForm = form.copy(submitting = true, error = null, ended = null)) }
        viewModelScope.launch {
            when (val result = api.startAddressProof(form.address, ticket?.value)) {
                is ApiResult.Ok -> {
                    // Proof details are stored only if the form is still open; sentAddress records
                    // the address this proof was started for.
                    _state.update {
                        it.addressForm?.let { f ->
                            it.copy(
                                addressForm = f.copy(
                                    proofId = result.value.proofId,
                                    sentAddress = f.address,
                                    awaitingSignature = true,
                                    signExpiresAt = result.value.expiresAt,
                                    submitting = false,
                                ),
                            )
                        } ?: it
                    }
                    // If the form was closed or replaced while the request ran, nothing is shown
                    // and no polling starts.
                    if (_state.value.addressForm?.proofId != result.value.proofId) return@launch
                    // The start response may already carry a final status, so it is handled before
                    // polling begins.
                    showProof(result.value)
                    watchProof(result.value.proofId)
                }

                is ApiResult.Failed -> when (result.error) {
                    "password_recheck_required" -> recheckAgain()
                    else -> failAddress(result.line(R.string.error_network))
                }

                is ApiResult.Unreachable -> failAddress(UNREACHABLE)
            }
        }
    }

    // Checks the pending proof right away instead of waiting for the next poll; only Ok answers
    // are applied.
    fun screenResumed() {
        val form = _state.value.addressForm ?: return
        if (!form.awaitingSignature) return
        val id = form.proofId ?: return
        viewModelScope.launch {
            (api.addressProof(id) as? ApiResult.Ok)?.let { showProof(it.value) }
        }
    }

    // Polls the proof while the form still waits for the wallet signature of this proof.
    private fun watchProof(id: String) {
        // The earlier watch is cancelled, so at most one polling loop runs at a time.
        proofWatch?.cancel()
        proofWatch = viewModelScope.launch {
            while (true) {
                // The delay comes first, so the first poll happens PROOF_POLL_MS (3000 ms) after
                // the proof starts.
                delay(PROOF_POLL_MS)
                val form = _state.value.addressForm ?: return@launch
                // The loop ends once the form is closed, belongs to another proof or no longer
                // awaits a signature.
                if (form.proofId != id || !form.awaitingSignature) return@launch
                // A Failed answer ends the proof with an error and stops polling. Unreachable
                // simply retries on the next round.
                when (val result = api.addressProof(id)) {
                    is ApiResult.Ok -> showProof(result.value)
                    is ApiResult.Failed -> {
                        editAddress { f ->
                            if (f.proofId != id) {
                                f
                            } else {
                                f.copy(
                                    proofId = null,
                                    sentAddress = null,
                                    awaitingSignature = false,
                                    error = result.line(R.string.error_network),
                                )
                            }
                        }
                        return@launch
                    }
                    is ApiResult.Unreachable -> Unit
                }
            }
        }
    }

    // "verified" and "pending" keep waiting. "registered" closes the form, shows a notice and
    // reloads the profile. Every other status ends the proof in the form.
    private fun showProof(proof: AddressProof) {
        when (proof.status) {
            "verified" -> return
            "registered" -> {
                // The loop is not cancelled here; it exits on its next round because addressForm
                // is now null.
                proofWatch = null
                _state.update {
                    it.copy(notice = Line.Ours(R.string.mypage_address_registered), addressForm = null)
                }
                loadProfile()
                return
            }
            "pending" -> return
        }
        editAddress { form ->
            if (form.proofId != proof.proofId) return@editAddress form
            // A server reason is shown only for statuses outside ENDS_OF_OUR_OWN. For example,
            // "expired" with reason "x" gives no error and ended Expired. An unknown status with a
            // blank reason gives ended Failed. An unknown status with the reason "quota" gives
            // error "quota" and no ended value.
            val theirs = proof.reason?.takeIf {
                it.isNotBlank() && proof.status !in ENDS_OF_OUR_OWN
            }
            val end = when (proof.status) {
                "expired" -> AddressProofEnd.Expired
                "rejected" -> AddressProofEnd.CancelledInWallet
                "withdrawn" -> AddressProofEnd.Withdrawn
                else -> if (proof.reason.isNullOrBlank()) AddressProofEnd.Failed else null
            }
            form.copy(
                proofId = null,
                sentAddress = null,
                awaitingSignature = false,
                error = theirs?.let { Line.Said(it) },
                ended = end,
            )
        }
    }

    // Nothing happens if the form was closed while the request ran.
    private fun failAddress(message: Line) {
        _state.update { it.addressForm?.let { form -> it.copy(addressForm = form.copy(submitting = false, error = message)) } ?: it }
    }

    private fun editAddress(block: (AddressForm) -> AddressForm) {
        _state.update { it.addressForm?.let { form -> it.copy(addressForm = block(form)) } ?: it }
    }

    // Input is uppercased, whitespace is dropped and the result is cut to CODE_LENGTH; for example
    // " ab c12 " becomes "ABC12" before the cut.
    fun updateReferralCode(code: String) = _state.update {
        it.copy(referralEntry = it.referralEntry.copy(
            code = code.uppercase().filter { ch -> !ch.isWhitespace() }.take(ReferralForm.CODE_LENGTH),
            error = null,
        ))
    }

    fun submitReferralCode() {
        val form = _state.value.referralEntry
        if (!form.ready) return
        _state.update { it.copy(referralEntry = it.referralEntry.copy(submitting = true, error = null)) }
        // The request sends the code as captured at press time.
        viewModelScope.launch {
            when (val result = api.joinMaster(form.code)) {
                is ApiResult.Ok -> {
                    // A waiting answer shows the sent notice. Otherwise the entry is marked
                    // registered and the profile reloads to show the new standing.
                    _state.update {
                        it.copy(
                            notice = if (result.value.waiting) NOTICE_WAITING else NOTICE_SPECIAL,
                            referralEntry = it.referralEntry.copy(
                                submitting = false,
                                waiting = result.value.waiting,
                                registered = !result.value.waiting,
                            ),
                        )
                    }
                    if (!result.value.waiting) loadProfile()
                }

                is ApiResult.Failed -> {
                    _state.update {
                        it.copy(
                            notice = result.line(R.string.error_network),
                            referralEntry = it.referralEntry.copy(submitting = false),
                        )
                    }
                    // When the server says a request is already waiting, the reload lets
                    // loadProfile rebuild the waiting form from the server's pending request.
                    if (result.error == REFERRAL_ALREADY_WAITING) loadProfile()
                }

                is ApiResult.Unreachable -> _state.update {
                    it.copy(notice = UNREACHABLE, referralEntry = it.referralEntry.copy(submitting = false))
                }
            }
        }
    }

    fun openWithdrawMembership() = _state.update { it.copy(withdrawForm = WithdrawMembershipForm(), notice = null) }

    // The dialog cannot be closed while the request is in flight.
    fun dismissWithdrawMembership() {
        _state.update { if (it.withdrawForm?.submitting == true) it else it.copy(withdrawForm = null) }
    }

    fun updateWithdrawPassword(v: String) = editWithdraw { it.copy(password = passwordInput(v), error = null) }

    // The reason is cut to REASON_MAX characters as it is typed.
    fun updateWithdrawReason(v: String) = editWithdraw { it.copy(reason = v.take(WithdrawMembershipForm.REASON_MAX), error = null) }

    fun submitWithdrawMembership() {
        val form = _state.value.withdrawForm ?: return
        if (!form.ready) return
        _state.update { it.copy(withdrawForm = form.copy(submitting = true, error = null)) }
        viewModelScope.launch {
            // A blank reason is sent as null, and the sent reason is trimmed.
            when (val result = api.withdrawMembership(form.password, form.reason.trim().ifBlank { null })) {
                is ApiResult.Ok -> {
                    // The session is closed before withdrawn is set, so it is gone when
                    // the screen reacts.
                    endSession()
                    _state.update { it.copy(withdrawForm = null, withdrawn = true) }
                }

                is ApiResult.Failed -> failWithdraw(result.line(R.string.error_network))
                is ApiResult.Unreachable -> failWithdraw(UNREACHABLE)
            }
        }
    }

    private fun failWithdraw(message: Line) = editWithdraw { it.copy(submitting = false, error = message) }

    private fun editWithdraw(block: (WithdrawMembershipForm) -> WithdrawMembershipForm) {
        _state.update { it.withdrawForm?.let { form -> it.copy(withdrawForm = block(form)) } ?: it }
    }

    // The server is asked about the locally kept handle (empty when none is kept). If the server
    // has no door while a local record exists, the local record is cleared. Any failure keeps the
    // door shown so far.
    internal suspend fun loadDoor() {
        // Without a store nothing is loaded, and the door from the initial state stays shown.
        val store = doorStore() ?: return
        val kept = store.load()
        when (val result = doorApi.state(kept?.keyHandle.orEmpty())) {
            is ApiResult.Ok -> {
                // When the server reports a door, the shown door comes from the local record
                // through phoneDoorOf. otpForDoor decides whether chooseDoor may offer an OTP
                // door.
                if (result.value.door == null && kept != null) store.clear()
                _state.update {
                    it.copy(
                        door = if (result.value.door != null) phoneDoorOf(kept) else PhoneDoor.None,
                        otpForDoor = result.value.otpRegistered,
                    )
                }
            }
            is ApiResult.Failed -> Unit
            is ApiResult.Unreachable -> Unit
        }
    }

    // Ignored while a door request runs or any door dialog or switch prompt is open. Without a
    // ticket the user is sent back to the gate first.
    fun chooseDoor(target: PhoneDoor) {
        val s = _state.value
        if (s.doorBusy || s.pinDoor != null || s.otpDoor != null ||
            s.fingerprintDoor != null || s.switchToOtp != null
        ) return
        if (ticket == null) {
            recheckAgain()
            return
        }
        // For example, door Pin and target Fingerprint give losing = Pin; choosing the current
        // door, or having none, gives null.
        val replacing = if (s.door != PhoneDoor.None && s.door != target) s.door else null
        when (target) {
            // Choosing None opens nothing here.
            PhoneDoor.None -> Unit
            PhoneDoor.Pin -> {
                val ring = keyring()
                // A PIN door needs a keyring and a device screen lock; otherwise only the notice
                // is shown.
                if (ring == null || !ring.hasScreenLock()) {
                    _state.update { it.copy(doorNotice = DoorNotice.NeedScreenLock) }
                } else {
                    _state.update { it.copy(doorNotice = null, pinDoor = PinDoorForm(losing = replacing)) }
                }
            }
            PhoneDoor.Fingerprint -> {
                if (!s.fingerprintAvailable) return
                _state.update {
                    it.copy(doorNotice = null, fingerprintDoor = FingerprintDoorForm(losing = replacing))
                }
            }
            PhoneDoor.Otp -> {
                // An OTP door is offered only when the server reported OTP registered. An existing
                // door must be confirmed away first through SwitchToOtp.
                if (s.otpForDoor != true) return
                if (s.door != PhoneDoor.None) {
                    _state.update { it.copy(doorNotice = null, switchToOtp = SwitchToOtp(s.door)) }
                } else {
                    offerOtpDoor()
                }
            }
        }
    }

    fun cancelSwitchToOtp() = _state.update { it.copy(switchToOtp = null) }

    fun confirmSwitchToOtp() {
        if (_state.value.switchToOtp == null) return
        // The switch prompt closes and doorBusy blocks further choices until the removal finishes.
        _state.update { it.copy(doorBusy = true, doorNotice = null, switchToOtp = null) }
        viewModelScope.launch {
            val store = doorStore()
            val kept = store?.load()
            if (kept != null) {
                // The server door is removed first; the local record is cleared only after that
                // succeeds, so a failure keeps both.
                when (val result = doorApi.remove(kept.keyHandle)) {
                    is ApiResult.Ok -> Unit
                    is ApiResult.Failed -> {
                        _state.update { it.copy(doorBusy = false, doorNotice = DoorNotice.Line(result.line(R.string.error_network))) }
                        return@launch
                    }
                    is ApiResult.Unreachable -> {
                        _state.update { it.copy(doorBusy = false, doorNotice = DoorNotice.Line(UNREACHABLE)) }
                        return@launch
                    }
                }
                store?.clear()
            }
            _state.update { it.copy(doorBusy = false, door = PhoneDoor.None) }
            // After the door is gone, the OTP form opens under the same screen-lock rule as a
            // direct choice.
            offerOtpDoor()
        }
    }

    private fun offerOtpDoor() {
        val ring = keyring()
        if (ring == null || !ring.hasScreenLock()) {
            _state.update { it.copy(doorNotice = DoorNotice.NeedScreenLock) }
        } else {
            _state.update { it.copy(otpDoor = OtpDoorForm()) }
        }
    }

    // Keeps digits only and at most 6; for example "12a3-45678" becomes "123456".
    fun updateDoorPin(v: String) = editPinDoor { it.copy(pin = v.filter(Char::isDigit).take(6), error = null) }

    fun updateDoorPinConfirm(v: String) = editPinDoor { it.copy(confirm = v.filter(Char::isDigit).take(6), error = null) }

    fun dismissPinDoor() {
        _state.update { if (it.pinDoor?.working == true) it else it.copy(pinDoor = null) }
    }

    fun submitPinDoor() {
        val form = _state.value.pinDoor ?: return
        if (!form.ready) return
        // Mismatched entries empty both fields so the user types them again.
        if (form.pin != form.confirm) {
            editPinDoor { it.copy(pin = "", confirm = "", error = DoorFormError.Mismatch) }
            return
        }
        editPinDoor { it.copy(working = true, error = null) }
        viewModelScope.launch {
            // On failure both PIN fields are emptied and the form can be submitted again.
            register(DoorKind.Pin, pin = form.pin) { err ->
                editPinDoor { it.copy(pin = "", confirm = "", working = false, error = err) }
            }
        }
    }

    fun updateDoorOtpCode(v: String) {
        _state.update {
            it.otpDoor?.let { form ->
                it.copy(otpDoor = form.copy(code = v.filter(Char::isDigit).take(6), error = null))
            } ?: it
        }
    }

    fun laterOtpDoor() {
        // The dialog cannot be closed while a registration runs.
        _state.update { if (it.otpDoor?.working == true) it else it.copy(otpDoor = null) }
    }

    fun submitOtpDoor() {
        val form = _state.value.otpDoor ?: return
        if (!form.ready) return
        _state.update { it.copy(otpDoor = form.copy(working = true, error = null)) }
        viewModelScope.launch {
            // On failure the code is emptied so a fresh one can be entered.
            register(DoorKind.Otp, code = form.code) { err ->
                _state.update {
                    it.otpDoor?.let { f ->
                        it.copy(otpDoor = f.copy(code = "", working = false, error = err))
                    } ?: it
                }
            }
        }
    }

    fun dismissFingerprintDoor() {
        _state.update { if (it.fingerprintDoor?.working == true) it else it.copy(fingerprintDoor = null) }
    }

    // The key is created now, passing the stored alias if there is one. The registration is then
    // published for the screen. Only fingerprintConfirmed or fingerprintFailed called with this
    // same object will act on it.
    fun submitFingerprintDoor() {
        val form = _state.value.fingerprintDoor ?: return
        if (form.working) return
        val ring = keyring()
        val key = ring?.create(DoorKind.Biometric, doorStore()?.load()?.alias)
        if (key == null) {
            _state.update { it.copy(fingerprintDoor = form.copy(error = DoorFormError.KeyFailed)) }
            return
        }
        _state.update {
            it.copy(
                fingerprintDoor = form.copy(working = true, error = null),
                fingerprintRegistration = FingerprintRegistration(key.alias, key.publicKey),
            )
        }
    }

    fun fingerprintConfirmed(registration: FingerprintRegistration) {
        // Identity comparison ignores stale or repeated callbacks. The registration is cleared
        // before the request, so a second confirm for it is ignored.
        if (_state.value.fingerprintRegistration !== registration) return
        _state.update { it.copy(fingerprintRegistration = null) }
        viewModelScope.launch {
            register(
                DoorKind.Biometric,
                made = NewDoorKey(registration.alias, registration.publicKey),
            ) { err ->
                _state.update {
                    it.fingerprintDoor?.let { f -> it.copy(fingerprintDoor = f.copy(working = false, error = err)) } ?: it
                }
            }
        }
    }

    fun fingerprintFailed(registration: FingerprintRegistration, error: DoorFormError) {
        if (_state.value.fingerprintRegistration !== registration) return
        // A failed fingerprint step deletes the key created in submitFingerprintDoor.
        keyring()?.delete(registration.alias)
        _state.update {
            it.copy(
                fingerprintDoor = it.fingerprintDoor?.copy(working = false, error = error),
                fingerprintRegistration = null,
            )
        }
    }

    // Registers a PIN, OTP or fingerprint door. A fingerprint passes the key it already made; the
    // other kinds create one here. The local record is committed only after the server accepts. On
    // any server failure the new key is deleted again, so no key is kept without a server door.
    private suspend fun register(
        kind: DoorKind,
        pin: String? = null,
        code: String? = null,
        made: NewDoorKey? = null,
        failed: (DoorFormError) -> Unit,
    ) {
        val store = doorStore()
        val ring = keyring()
        if (store == null || ring == null) {
            failed(DoorFormError.KeyFailed)
            return
        }
        val kept = store.load()
        val key = made ?: ring.create(kind, kept?.alias)
        if (key == null) {
            // For PIN or OTP, a failed key creation without a screen lock closes the dialogs and
            // shows the screen-lock notice. Otherwise the form shows KeyFailed.
            if (kind != DoorKind.Biometric && !ring.hasScreenLock()) {
                closeDoorForms()
                _state.update { it.copy(doorNotice = DoorNotice.NeedScreenLock) }
            } else {
                failed(DoorFormError.KeyFailed)
            }
            return
        }
        // The ticket is checked after key creation; without one the new key is deleted and the
        // user returns to the gate.
        val held = ticket
        if (held == null) {
            ring.delete(key.alias)
            closeDoorForms()
            recheckAgain()
            return
        }
        // The handle of the locally kept door, if any, is sent along with the new public key.
        when (val result = doorApi.create(kind, key.publicKey, held.value, pin, code, kept?.keyHandle)) {
            is ApiResult.Ok -> {
                store.commit(KeptDoor(kind, result.value.keyHandle, key.alias))
                closeDoorForms()
                // Success closes every door dialog and shows the new door kind.
                _state.update { it.copy(door = phoneDoorOf(kind), doorNotice = null) }
            }
            is ApiResult.Failed -> {
                ring.delete(key.alias)
                if (result.error == "password_recheck_required") {
                    ticket = null
                    closeDoorForms()
                    recheckAgain()
                } else {
                    failed(DoorFormError.Line(result.line(R.string.error_network)))
                }
            }
            is ApiResult.Unreachable -> {
                ring.delete(key.alias)
                failed(DoorFormError.Line(UNREACHABLE))
            }
        }
    }

    // Closing every door dialog also clears a pending fingerprint registration, so its late
    // callbacks are ignored.
    private fun closeDoorForms() {
        _state.update {
            it.copy(pinDoor = null, otpDoor = null, fingerprintDoor = null, fingerprintRegistration = null)
        }
    }

    private fun editPinDoor(block: (PinDoorForm) -> PinDoorForm) {
        _state.update { it.pinDoor?.let { form -> it.copy(pinDoor = block(form)) } ?: it }
    }

    // Runs only when a ticket is held and the session is still held. viewModelScope is no longer
    // usable here, so a job built from doorApi is handed to inBackground.
    override fun onCleared() {
        if (ticket == null) return
        ticket = null
        if (!sessionHeld()) return
        inBackground(DiscardTicketFunction(doorApi))
    }

    // Shared lines and timings; the three millisecond values are delays passed to delay().
    private companion object {
        val UNREACHABLE = Line.Ours(R.string.error_network)
        val NOTICE_SPECIAL = Line.Ours(R.string.mypage_referral_special_now)
        val NOTICE_WAITING = Line.Ours(R.string.mypage_referral_sent)

        const val COPIED_NOTICE_MS = 2_000L
        const val PROOF_POLL_MS = 3_000L
        const val GATE_MESSAGE_MILLIS = 3_000L
        const val REFERRAL_ALREADY_WAITING = "referral_already_waiting"

        /**
         * Statuses whose message comes from AddressProofEnd, so showProof does not show a server
         * reason for them.
         */
        private val ENDS_OF_OUR_OWN = setOf("rejected", "expired", "withdrawn")
    }
}
