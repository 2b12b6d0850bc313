package com.zenravio.exchange.ui.pin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.DoorApi
import com.zenravio.exchange.api.DoorChallenge
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.LoginAnswer
import com.zenravio.exchange.data.DoorKeyring
import com.zenravio.exchange.data.DoorKind
import com.zenravio.exchange.data.DoorStore
import com.zenravio.exchange.data.KeptDoor
import com.zenravio.exchange.data.OtpAutoFill
import com.zenravio.exchange.ui.login.SignedIn
import java.util.Base64
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The state of the door page. One view model for the PIN, biometric, and
 * OTP doors alike; [door] says which.
 *
 * Every door is the same challenge → sign → answer round: the door's key
 * signs the server's challenge, and the login carries the signature plus
 * the typed PIN, the OTP code, or nothing more for the biometric door.
 */
class PinViewModel(
    private val door: KeptDoor,
    internal val api: DoorApi,
    private val keyring: DoorKeyring,
    private val store: DoorStore,
    private val signIn: (LoginAnswer) -> Unit,
    private val inBackground: (suspend () -> Unit) -> Unit,
    private val endSession: suspend (String) -> Unit = { token ->
        HttpLoginApi().logout(token)
    },
    private val otpAutoFill: OtpAutoFill? = null,
) : ViewModel() {
    private val _state = MutableStateFlow(PinUiState(door.kind))
    val state: StateFlow<PinUiState> = _state.asStateFlow()

    /** The digits being typed — raw chars, kept out of [PinUiState] and
     *  blanked before they are submitted. */
    private val typed = CharArray(CODE_LENGTH)
    // This is the number of filled slots in typed, from 0 to CODE_LENGTH, and it is what the dots
    // show.
    private var count = 0

    /** Whether the OTP auto-fill was already tried on this view model. */
    private var autoTried = false

    /**
     * A digit of the six-digit code. On the sixth the code is submitted and
     * the typed chars are blanked.
     */
    fun digit(d: Char) {
        val s = state.value
        // The biometric door takes no digits. A full buffer, a running round, a pending leave or
        // an open popup also drop the keypress.
        if (door.kind == DoorKind.Biometric ||
            s.busy || s.leave != null || s.popupUp ||
            d !in '0'..'9' || count >= typed.size
        ) return
        typed[count++] = d
        _state.update { it.copy(filled = count) }
        if (count == typed.size) {
            // The CharArray is blanked before the code goes out.
            val pin = String(typed)
            clearTyped()
            submit(pin)
        }
    }

    /**
     * Deletes the most recently typed digit: the slot is blanked and only
     * then does the visible count drop, so the dots shown match the chars
     * held.
     */
    fun delete() {
        val s = state.value
        if (s.busy || s.leave != null || s.popupUp || count == 0) return
        // The pre-decrement blanks the last filled slot. The count == 0 guard keeps the index from
        // going below zero.
        typed[--count] = ' '
        _state.update { it.copy(filled = count) }
    }

    /**
     * The OTP door only: fill the six-digit code through [otpAutoFill]
     * without the person typing it. Tried at most once per view model and
     * only while nothing is typed. No challenge, no signature, no valid
     * code, or digits typed in the meantime just end the busy state — no
     * error is shown for the optional assist.
     */
    fun autoFill() {
        val s = state.value
        if (door.kind != DoorKind.Otp || autoTried ||
            s.busy || s.leave != null || s.popupUp || count > 0 || otpAutoFill == null
        ) return
        // This is set before the launch, so a failed or empty lookup is never retried on this view
        // model.
        autoTried = true
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            val fresh = api.challenge(door.keyHandle, forget = false).let {
                (it as? ApiResult.Ok)?.value
            }
            val otpSigned = fresh?.let {
                // The challenge payload is signed as UTF-8 bytes, and the nonce is what goes back
                // with the answer.
                keyring.sign(door.alias, it.payload.toByteArray(Charsets.UTF_8))?.base64()
            }
            val code = if (fresh != null && otpSigned != null) {
                // Only a code of exactly six ASCII-range digits is used. Anything else ends the
                // busy state like a missing code.
                otpAutoFill.forDoor {
                    (api.otpSerialKey(fresh.nonce, otpSigned) as? ApiResult.Ok)?.value
                }?.takeIf { code -> code.length == 6 && code.all { it.isDigit() } }
            } else null
            // Digits typed while the lookup ran win over the filled code.
            if (fresh == null || otpSigned == null || code == null || count > 0) {
                _state.update { it.copy(busy = false) }
                return@launch
            }
            // All six dots are shown while the login runs. Busy stays true from the start of the
            // fill, so typing and other actions stay blocked.
            _state.update { it.copy(filled = CODE_LENGTH) }
            answer(api.login(fresh.nonce, otpSigned, code = code))
        }
    }

    /**
     * The fingerprint door only: fetches a challenge (busy meanwhile) and
     * hands it to the page as a [FingerprintTry] for the system sheet to
     * sign.
     */
    fun startFingerprint() {
        val s = state.value
        if (door.kind != DoorKind.Biometric ||
            s.busy || s.leave != null || s.popupUp || s.fingerprintTry != null
        ) return
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            // On a null challenge, failedTry has already ended busy and set the error, so nothing
            // more is needed here.
            val fresh = challenge() ?: return@launch
            _state.update {
                it.copy(fingerprintTry = FingerprintTry(fresh.nonce, fresh.payload.toByteArray(Charsets.UTF_8)))
            }
        }
    }

    /**
     * The sheet signed the challenge — submit the door login. An attempt
     * that is no longer the current one is ignored.
     */
    fun fingerprintSigned(tried: FingerprintTry, signature: ByteArray) {
        // Identity, not content, is compared, so a callback for an earlier challenge is dropped
        // even if its nonce and bytes match the current one.
        if (state.value.fingerprintTry !== tried) return
        // The try is cleared before the login starts, so a second signed callback for the same try
        // fails the check above and cannot log in twice.
        _state.update { it.copy(fingerprintTry = null) }
        viewModelScope.launch {
            answer(api.login(tried.nonce, signature.base64()))
        }
    }

    /**
     * The sheet closed without a signature; [why], when given, is shown as
     * the error line.
     */
    fun fingerprintClosed(why: String? = null) {
        // A null why clears any earlier error line.
        _state.update { it.copy(busy = false, error = why?.let { line -> PinError.Line(line) }, fingerprintTry = null) }
    }

    fun fingerprintKeyGone() {
        _state.update { it.copy(fingerprintTry = null) }
        keyGone()
    }

    /**
     * Forget this door entirely and go type the id and password.
     */
    fun forgot() {
        val s = state.value
        if (s.busy || s.leave != null || s.popupUp) return
        clearTyped()
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            val fresh = api.challenge(door.keyHandle, forget = true).let { (it as? ApiResult.Ok)?.value }
            val signed = fresh?.let { keyring.sign(door.alias, it.payload.toByteArray(Charsets.UTF_8))?.base64() }
            // The store is cleared whether or not the challenge or the signature succeeded. Only
            // the server-side forget depends on them.
            store.clear()
            // The server-side forget runs in the background so it outlives
            // this screen.
            if (fresh != null && signed != null) {
                inBackground { api.forget(fresh.nonce, signed) }
            }
            leave(PinLeave.SignIn(null))
        }
    }

    /**
     * The signed-out notice's "Sign in again": clears the store and goes to
     * the sign-in screen. Only acts while [PinUiState.signedOut] is set.
     */
    fun signedOutOk() {
        if (!state.value.signedOut) return
        store.clear()
        _state.update { it.copy(signedOut = false) }
        leave(PinLeave.SignIn(null))
    }

    /**
     * The suspension notice's exit: goes to the sign-in screen carrying the
     * suspended flag; the door stays kept. Only acts while
     * [PinUiState.suspended] is set.
     */
    fun suspendedOk() {
        if (!state.value.suspended) return
        _state.update { it.copy(suspended = false) }
        leave(PinLeave.SignIn(null, true))
    }

    /**
     * Go type the id and password; the door stays and reopens next time.
     */
    fun useIdAndPassword() {
        if (!state.value.busy && state.value.leave == null && !state.value.popupUp) {
            clearTyped()
            leave(PinLeave.SignIn(null, true))
        }
    }

    // A failure with a blank message is shown as unreachable, so the page never shows an empty
    // error line.
    private suspend fun challenge(): DoorChallenge? = when (val r = api.challenge(door.keyHandle, forget = false)) {
        is ApiResult.Ok -> r.value
        is ApiResult.Failed -> {
            failedTry(if (r.message.isBlank()) PinError.Unreachable else PinError.Line(r.message))
            null
        }
        is ApiResult.Unreachable -> {
            failedTry(PinError.Unreachable)
            null
        }
    }

    private fun submit(pin: String) {
        // The dots stay full and input stays blocked for the whole challenge, sign and login
        // round.
        _state.update { it.copy(filled = CODE_LENGTH, error = null, busy = true) }
        viewModelScope.launch {
            val fresh = challenge() ?: return@launch
            val signed = keyring.sign(door.alias, fresh.payload.toByteArray(Charsets.UTF_8))
                ?: return@launch keyGone()
            // The PIN door sends the typed code as the PIN, the OTP door as
            // the one-time code.
            answer(
                if (door.kind == DoorKind.Pin) api.login(fresh.nonce, signed.base64(), pin = pin)
                else api.login(fresh.nonce, signed.base64(), code = pin),
            )
        }
    }

    private fun answer(r: ApiResult<LoginAnswer>) = when (r) {
        is ApiResult.Ok -> if (r.value.suspended) {
            // A suspended account: end the returned session in the
            // background and show the suspension notice.
            r.value.token?.let { token -> inBackground { endSession(token) } }
            _state.update { it.copy(filled = 0, busy = false, fingerprintTry = null, suspended = true) }
        } else {
            // The session is handed over before the page is told to leave.
            signIn(r.value)
            leave(PinLeave.Opened(SignedIn.from(r.value)))
        }
        is ApiResult.Failed -> when (r.error) {
            // Gone for good: drop the door, go type.
            ACCOUNT_WITHDRAWN, DOOR_REVOKED -> {
                store.clear()
                // A blank server message becomes null rather than an empty line.
                leave(PinLeave.SignIn(r.message.ifBlank { null }))
            }
            // A newer sign-in replaced this session: show the signed-out
            // notice.
            SIGNED_IN_ELSEWHERE ->
                _state.update { it.copy(filled = 0, busy = false, fingerprintTry = null, signedOut = true) }
            // A locked account keeps the door but goes to the sign-in
            // screen with the message and the suspended flag.
            ACCOUNT_LOCKED -> leave(PinLeave.SignIn(r.message.ifBlank { null }, true))
            else -> failedTry(if (r.message.isBlank()) PinError.Unreachable else PinError.Line(r.message))
        }
        is ApiResult.Unreachable -> failedTry(PinError.Unreachable)
    }

    private fun keyGone() {
        store.clear()
        leave(PinLeave.SignIn(null))
    }

    private fun failedTry(error: PinError) {
        // The dots drop to zero, matching the held chars, which were blanked before submit.
        _state.update { it.copy(busy = false, error = error, filled = 0, fingerprintTry = null) }
    }

    private fun leave(where: PinLeave) {
        // Every exit ends busy and clears the dots and any pending fingerprint try, whatever the
        // destination.
        _state.update { it.copy(busy = false, leave = where, filled = 0, fingerprintTry = null) }
    }

    private fun clearTyped() {
        // A blank slot holds ' ', and count 0 marks every slot as free.
        typed.fill(' ')
        count = 0
    }

    // This blanks any half-typed digits when the view model is discarded.
    override fun onCleared() = clearTyped()

    companion object {
        // This sizes the typed buffer and is the full-dots count during a round. The auto-fill
        // check uses the literal 6.
        const val CODE_LENGTH = 6

        /** The login answer's `error` values handled on this page. */
        private const val DOOR_REVOKED = "door_revoked"
        private const val ACCOUNT_WITHDRAWN = "account_withdrawn"
        /** The account refusal: the door stays; the answer goes to the
         *  sign-in screen as the suspension line. */
        private const val ACCOUNT_LOCKED = "account_locked"
        /** A newer sign-in replaced this session: show the signed-out
         *  notice. */
        private const val SIGNED_IN_ELSEWHERE = "signed_in_elsewhere"
    }
}

/** Standard padded Base64 of the bytes. */
private fun ByteArray.base64(): String =
    Base64.getEncoder().encodeToString(this)
