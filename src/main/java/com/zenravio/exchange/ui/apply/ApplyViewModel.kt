package com.zenravio.exchange.ui.apply

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.PartnerApi
import com.zenravio.exchange.api.PartnerApplication
import com.zenravio.exchange.data.PenaltyLock
import com.zenravio.exchange.data.PushTokens
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.line
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The phone-verify → tier → file flow.
 *
 * The step state lives in the VM, not in composable `remember`s. A fee payment
 * still pending after filing is polled from the server until it settles.
 */
class ApplyViewModel(
    private val api: PartnerApi,
    /** Monotonic clock — the server's expiry instants are mapped onto it at receipt. */
    private val elapsedRealtime: () -> Long = { System.nanoTime() / 1_000_000L },
    /** Re-uploads the push token after a `push_token_required` refusal. */
    private val reuploadPushToken: () -> Unit = {
        PushTokens.forgetRegistration()
        PushTokens.registerInBackground()
    },
    /** The shared ban clock, consulted before filing is even attempted. */
    private val penalty: PenaltyLock = PenaltyLock.shared,
) : ViewModel() {

    private val _state = MutableStateFlow(ApplyUiState())
    val state: StateFlow<ApplyUiState> = _state.asStateFlow()

    private var gasWatch: Job? = null

    init {
        load()
    }

    /** Reads the current terms from the server; an application already in flight
     *  resumes instead. */
    fun load() {
        // Replaces the whole state, discarding any form, filed or payment step.
        _state.value = ApplyUiState(step = ApplyStep.Loading)
        viewModelScope.launch {
            // A failed read or no prior application falls through to the terms.
            when (val latest = api.latestApplication()) {
                is ApiResult.Ok -> latest.value?.let { done ->
                    when {
                        done.gasPending -> {
                            waitForGas(done)
                            return@launch
                        }
                        done.pending -> {
                            _state.value = ApplyUiState(
                                step = ApplyStep.Filed(message = ALREADY, alreadyFiled = true, application = done),
                            )
                            return@launch
                        }
                        // cancelled: fall through — fresh consent to the current terms.
                    }
                }
                else -> Unit
            }
            when (val terms = api.terms()) {
                is ApiResult.Ok -> _state.value = ApplyUiState(step = ApplyStep.Terms(terms.value))
                is ApiResult.Failed -> _state.value = ApplyUiState(
                    step = ApplyStep.Terms(null, terms.line(R.string.error_network)),
                )
                is ApiResult.Unreachable -> _state.value = ApplyUiState(
                    step = ApplyStep.Terms(null, UNREACHABLE),
                )
            }
        }
    }

    /** Agree → the number step; the tier ladder starts loading here. */
    fun agree() {
        // Only acts on a Terms step whose terms loaded; Terms(null, …) after a failed read is
        // ignored.
        val terms = (_state.value.step as? ApplyStep.Terms)?.terms ?: return
        _state.value = ApplyUiState(step = ApplyStep.Form(termsVersion = terms.version))
        loadTiers()
    }

    /** (Re)loads the tier ladder. A selection the re-fetch no longer carries is
     *  cleared rather than kept. */
    fun loadTiers() {
        viewModelScope.launch {
            when (val result = api.tiers()) {
                is ApiResult.Ok -> updateForm {
                    // A tier id survives a reload only if the new ladder still lists it; otherwise
                    // it becomes null.
                    val kept = it.tierId?.takeIf { id -> result.value.any { tier -> tier.tierId == id } }
                    it.copy(tiers = result.value, tiersError = null, tierId = kept)
                }
                is ApiResult.Failed -> updateForm {
                    it.copy(tiersError = result.line(R.string.error_network))
                }
                is ApiResult.Unreachable -> updateForm { it.copy(tiersError = UNREACHABLE) }
            }
        }
    }

    /** Only a tier the CURRENT ladder still carries, and not while filing. */
    fun chooseTier(tierId: Long) = updateForm {
        // With tiers still null, `none` yields null and `null != false` is true, so a choice made
        // before the ladder loads is ignored.
        if (it.filing || it.tiers?.none { tier -> tier.tierId == tierId } != false) it
        else it.copy(tierId = tierId, error = null)
    }

    /** Ignored once the number is verified. */
    fun updatePhone(value: String) = updateForm {
        if (it.verified) it else it.copy(phone = value, error = null)
    }

    /** Digits only, at most [CODE_MAX]; ignored once the number is verified. */
    fun updateCode(value: String) = updateForm {
        // Non-digits are stripped before the cap: "12-34 5" becomes "12345".
        if (it.verified) it
        else it.copy(code = value.filter(Char::isDigit).take(CODE_MAX), error = null)
    }

    /** Shows the notifications-off notice on the form. */
    fun notificationsDenied() = updateForm { it.copy(error = NOTIFICATIONS_OFF) }

    /** Send / resend the verification code to the normalised number. */
    fun sendCode() {
        val form = _state.value.step as? ApplyStep.Form ?: return
        if (!form.canSend) return
        val phone = PartnerApi.normalisePhone(form.phone)
        if (phone == null) {
            updateForm { it.copy(error = PHONE_RULE) }
            return
        }
        updateForm { it.copy(sending = true, error = null) }
        viewModelScope.launch {
            when (val result = api.sendPhoneCode(phone)) {
                is ApiResult.Ok -> updateForm {
                    // Expiry is kept as a point on the monotonic clock, not the server's: with
                    // requestedAt 1_000_000, expiresAt 1_300_000 and elapsedRealtime() reading
                    // 50_000 at receipt, deadlineMs becomes 350_000. A device wall clock set wrong
                    // therefore cannot stretch or shorten the code's life.
                    it.copy(
                        sending = false,
                        verificationId = result.value.verificationId,
                        deadlineMs = result.value.run {
                            // remaining life at receipt, applied to the monotonic clock
                            if (expiresAt != null && requestedAt != null) elapsedRealtime() + (expiresAt - requestedAt) else null
                        },
                        code = "",
                    )
                }
                is ApiResult.Failed -> updateForm {
                    // This runs inside the updateForm lambda, so the token re-upload only happens
                    // while the form is still the current step.
                    if (result.error == "push_token_required") reuploadPushToken()
                    it.copy(sending = false, error = result.line(R.string.error_network))
                }
                is ApiResult.Unreachable -> updateForm {
                    it.copy(sending = false, error = UNREACHABLE)
                }
            }
        }
    }

    /** Confirms the entered code; the number counts as verified only as the
     *  server reports it. */
    fun verify() {
        val form = _state.value.step as? ApplyStep.Form ?: return
        val id = form.verificationId ?: return
        if (!form.canVerify) return
        updateForm { it.copy(verifying = true, error = null) }
        viewModelScope.launch {
            // Sends the code as it stood when verify was tapped.
            when (val result = api.confirmPhoneCode(id, form.code)) {
                is ApiResult.Ok -> updateForm {
                    // Ok alone does not verify; the flag comes from the response.
                    it.copy(verifying = false, verified = result.value.verified)
                }
                is ApiResult.Failed -> updateForm {
                    // trash the digits; a conflict drops the id so the
                    // next send starts a fresh round.
                    it.copy(
                        code = "",
                        verificationId = if (result.error == "conflict") null else it.verificationId,
                        deadlineMs = if (result.error == "conflict") null else it.deadlineMs,
                        verifying = false,
                        error = result.line(R.string.error_network),
                    )
                }
                is ApiResult.Unreachable -> updateForm {
                    it.copy(verifying = false, error = UNREACHABLE)
                }
            }
        }
    }

    /**
     * File the application. A device conflict, a verification that expired during
     * review, or terms that rotated each lead the applicant to their own recovery.
     */
    fun submit() {
        val form = _state.value.step as? ApplyStep.Form ?: return
        val id = form.verificationId ?: return
        val tierId = form.tierId ?: return
        if (!form.canSubmit) return
        // The shared ban clock gates the call: no File tap fires inside the ban.
        if (!penalty.allows()) return
        updateForm { it.copy(filing = true, error = null) }
        viewModelScope.launch {
            // The terms version captured at agree() is filed, not whatever the server currently
            // serves.
            when (val first = api.apply(form.termsVersion, id, tierId)) {
                is ApiResult.Ok -> if (first.value.gasPending) waitForGas(first.value)
                else _state.value = ApplyUiState(
                    step = ApplyStep.Filed(message = FILED, application = first.value, popup = true),
                )
                is ApiResult.Failed -> when (first.error) {
                    "tier_not_available" -> {
                        // The chosen tier is dropped and the ladder re-fetched, so the applicant
                        // must pick again from what the server now offers.
                        updateForm { it.copy(filing = false, tierId = null, error = first.line(R.string.error_network)) }
                        loadTiers()
                    }
                    "phone_verification_expired" -> updateForm {
                        // The whole verification round is cleared, so the applicant has to send
                        // and confirm a new code before filing again.
                        it.copy(
                            verificationId = null,
                            deadlineMs = null,
                            code = "",
                            verified = false,
                            filing = false,
                            error = first.line(R.string.apply_phone_expired),
                        )
                    }
                    "terms_changed" -> load()
                    "conflict" -> {
                        // a lost response may have taken — fall back to what filed
                        val latest = api.latestApplication().let { if (it is ApiResult.Ok) it.value else null }
                        if (latest != null && latest.gasPending) {
                            waitForGas(latest)
                        } else {
                            _state.value = ApplyUiState(
                                step = ApplyStep.Filed(message = ALREADY, alreadyFiled = true, application = latest),
                            )
                        }
                    }
                    // Not a reject: a pending application is shown as filed with the
                    // notice, otherwise the applicant stays on the form to try again.
                    "undeliverable" -> {
                        val latest = api.latestApplication().let { if (it is ApiResult.Ok) it.value else null }
                        // Shown as filed only when the server lists it as pending; anything else,
                        // including a failed read, keeps the form for another try.
                        if (latest != null && latest.pending) {
                            _state.value = ApplyUiState(
                                step = ApplyStep.Filed(
                                    message = FILED,
                                    application = latest,
                                    gasError = first.line(R.string.error_network),
                                ),
                            )
                        } else {
                            updateForm {
                                it.copy(filing = false, error = first.line(R.string.error_network))
                            }
                        }
                    }
                    else -> updateForm { it.copy(filing = false, error = first.line(R.string.error_network)) }
                }
                is ApiResult.Unreachable -> updateForm { it.copy(filing = false, error = UNREACHABLE) }
            }
        }
    }

    /** Asks the server to request the fee payment for the filed application again. */
    fun requestGasAgain() {
        val waiting = _state.value.step as? ApplyStep.Filed ?: return
        val application = waiting.application ?: return
        if (!waiting.canRequestGas) return
        // requestingGas is set before the call and cleared on every outcome.
        _state.value = ApplyUiState(waiting.copy(requestingGas = true, gasError = null))
        viewModelScope.launch {
            val result = api.requestApplicationGas(application.applicationId)
            // The step is read again after the call returns. If the screen has left Filed
            // meanwhile, the result is dropped. Copying from the current step rather than
            // `waiting` keeps any application a concurrent refreshFiled wrote.
            val now = _state.value.step as? ApplyStep.Filed ?: return@launch
            _state.value = ApplyUiState(
                when (result) {
                    is ApiResult.Ok -> now.copy(application = result.value, requestingGas = false)
                    is ApiResult.Failed -> now.copy(
                        requestingGas = false,
                        gasError = result.line(R.string.error_network),
                    )
                    is ApiResult.Unreachable -> now.copy(requestingGas = false, gasError = UNREACHABLE)
                },
            )
        }
    }

    /**
     * The gas wait, polled on its OWN loop every [GAS_POLL_MS] while the loader is
     * shown — never inside the submit coroutine.
     */
    private fun waitForGas(application: PartnerApplication) {
        _state.value = ApplyUiState(step = ApplyStep.GasWaiting(application))
        // Only one poll loop may run; a second waitForGas (e.g. from load after a conflict)
        // replaces the first.
        gasWatch?.cancel()
        gasWatch = viewModelScope.launch {
            while (true) {
                // The loop ends on its own once any other step replaces GasWaiting; no explicit
                // cancel is needed for that.
                if (_state.value.step !is ApplyStep.GasWaiting) return@launch
                delay(GAS_POLL_MS)
                readGas()
            }
        }
    }

    /** Call when the loader screen is (re)shown — re-reads the payment state. */
    fun screenResumed() {
        if (_state.value.step !is ApplyStep.GasWaiting) return
        // Reads at once rather than waiting up to GAS_POLL_MS for the next tick.
        viewModelScope.launch { readGas() }
    }

    private suspend fun readGas() {
        if (_state.value.step !is ApplyStep.GasWaiting) return
        // keep waiting on a failed read — the next tick asks again
        val app = api.latestApplication().let { if (it is ApiResult.Ok) it.value else null } ?: return
        // Checked again after the suspending read: a resume-triggered read and a tick can overlap,
        // and the step may have moved on while the request was out.
        if (_state.value.step !is ApplyStep.GasWaiting) return
        when {
            // Still pending: the fresh application replaces the shown one and the loop keeps
            // polling.
            app.gasPending -> _state.value = ApplyUiState(step = ApplyStep.GasWaiting(app))
            app.pending -> _state.value = ApplyUiState(
                step = ApplyStep.Filed(message = FILED, application = app, popup = true),
            )
            app.cancelled -> _state.value = ApplyUiState(step = ApplyStep.GasEnded(gasEndLine(app.cancelReason)))
            else -> load()
        }
    }

    /** "Got it" on the ended payment starts over from the terms. */
    fun gasEndedConfirmed() {
        // Only acts from the ended-payment step.
        if (_state.value.step is ApplyStep.GasEnded) load()
    }

    /** Refreshes the filed application from the server. */
    fun refreshFiled() {
        if (_state.value.step !is ApplyStep.Filed) return
        viewModelScope.launch {
            when (val latest = api.latestApplication()) {
                is ApiResult.Ok -> latest.value?.let { app ->
                    val now = _state.value.step as? ApplyStep.Filed ?: return@launch
                    _state.value = ApplyUiState(now.copy(application = app))
                }
                else -> Unit
            }
        }
    }

    // A no-op when the step is no longer Form, so late results from send, verify or file are
    // dropped once the screen has moved on.
    private fun updateForm(f: (ApplyStep.Form) -> ApplyStep.Form) {
        val form = _state.value.step as? ApplyStep.Form ?: return
        _state.value = ApplyUiState(step = f(form))
    }

    companion object {
        /** The longest verification code kept. */
        const val CODE_MAX = 10

        /** The payment loader's read cadence. */
        const val GAS_POLL_MS = 3_000L

        val UNREACHABLE: Line = Line.Ours(R.string.error_network)
        val FILED: Line = Line.Ours(R.string.apply_filed_line)
        val ALREADY: Line = Line.Ours(R.string.apply_already_line)
        val PHONE_RULE: Line = Line.Ours(R.string.apply_phone_hint)
        val NOTIFICATIONS_OFF: Line = Line.Ours(R.string.apply_notifications_off)

        /** Maps a cancel reason to its line; an unknown value reads as a failed
         *  payment. */
        fun gasEndLine(cancelReason: String?): Line = Line.Ours(
            when (cancelReason) {
                "gas_rejected" -> R.string.apply_gas_rejected
                "gas_expired" -> R.string.apply_gas_expired
                else -> R.string.apply_gas_failed
            },
        )
    }
}
