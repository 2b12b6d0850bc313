package com.zenravio.exchange.ui.pin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zenravio.exchange.R
import com.zenravio.exchange.api.HttpDoorApi
import com.zenravio.exchange.api.LoginAnswer
import com.zenravio.exchange.data.DoorKeyring
import com.zenravio.exchange.data.DoorStore
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.KeptDoor
import com.zenravio.exchange.data.OtpAuto
import com.zenravio.exchange.data.OtpAutoFill
import com.zenravio.exchange.data.PhoneDoors
import com.zenravio.exchange.data.RefreshKeys
import com.zenravio.exchange.data.SessionMember
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.login.PostLoginRoute
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * 앱이 켜질 때 먼저 맞는 문이 어디인지 정합니다.
 * 세션이 이미 있으면 곧장 본객실. 아니면 열 수 있는 자리면 묻고, 그것도 아니면 로그인 자리로 건넵니다.
 */
fun unlockStart(hasSession: Boolean, canUnlock: Boolean): UnlockStart = when {
    // An existing session wins even when unlocking is also possible.
    hasSession -> UnlockStart.Main
    canUnlock -> UnlockStart.Ask
    else -> UnlockStart.SignIn
}

/**
 * [LoginAnswer]를 세션에 옮깁니다.
 */
fun openSession(answer: LoginAnswer) {
    // token!! throws when the answer has no token, so nothing is opened or kept. The refresh key's
    // member id may be null.
    ExchangeSession.open(
        answer.token!!,
        answer.member?.let { SessionMember(it.memberId, it.grade, it.otpRegistered) },
        answer.passwordTicket,
    )
    // refresh token 이 왔으면 보관합니다
    answer.refreshToken?.let { RefreshKeys.current.keep(answer.member?.memberId, it) }
}

/**
 * 폰에 맡겨 둔 문(PIN, OTP, 지문)으로 잠금을 푸는 자리.
 * 지문 창(BiometricPrompt)을 띄워야 하므로 FragmentActivity 입니다.
 */
class PinActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = PhoneDoors.store
        val keyring = PhoneDoors.keyring
        // The door may have gone between the check and this screen; then there is nothing to open
        // and the sign-in screen takes over.
        val door = store?.load()
        if (store == null || keyring == null || door == null) {
            leave(PinLeave.SignIn(null))
            return
        }
        // The provider keeps one PinViewModel per screen, so rotation keeps the typed digits and
        // any round in flight. The factory runs only on first creation.
        val vm = ViewModelProvider(this, factoryFor(door, store, keyring, OtpAuto.fill(this)))[PinViewModel::class.java]
        setContent {
            ExchangeTheme {
                val state by vm.state.collectAsStateWithLifecycle()
                PinScreen(
                    state = state,
                    onDigit = vm::digit,
                    onDelete = vm::delete,
                    onForgot = vm::forgot,
                    onFingerprint = vm::startFingerprint,
                    onIdAndPassword = vm::useIdAndPassword,
                    onSignedOutOk = vm::signedOutOk,
                    onSuspendedOk = vm::suspendedOk,
                )
                // The OTP door tries to fill its code from the OTP app once; the view model ignores
                // the call for the other doors and after the first try.
                LaunchedEffect(Unit) { vm.autoFill() }
                // A challenge has come: the system sheet signs it.
                LaunchedEffect(state.fingerprintTry) {
                    state.fingerprintTry?.let { tried -> askToSign(vm, keyring, door, tried) }
                }
                LaunchedEffect(state.leave) {
                    state.leave?.let { leave(it) }
                }
            }
        }
    }

    /**
     * Opens the system fingerprint sheet over the door key's [java.security.Signature]; the
     * unlocked signature signs the challenge payload.
     */
    private fun askToSign(vm: PinViewModel, keyring: DoorKeyring, door: KeptDoor, tried: FingerprintTry) {
        // A key that cannot be opened any more (for example after a new fingerprint was enrolled)
        // is a lost door.
        val signature = keyring.signatureFor(door.alias) ?: return vm.fingerprintKeyGone()
        val shown = askFingerprint(
            activity = this,
            signature = signature,
            title = getString(R.string.door_fingerprint_prompt_title),
            subtitle = getString(R.string.door_fingerprint_prompt_subtitle),
            onUnlocked = { unlocked ->
                val signed = runCatching {
                    unlocked.update(tried.payload)
                    unlocked.sign()
                }.getOrNull()
                if (signed != null) vm.fingerprintSigned(tried, signed) else vm.fingerprintKeyGone()
            },
            onClosed = { closed ->
                // Closed by the person: no line. Closed by the sensor: its reason.
                vm.fingerprintClosed(
                    when (closed) {
                        FingerprintClosed.ByPerson -> null
                        is FingerprintClosed.ByItself -> getString(closed.reason)
                    },
                )
            },
        )
        // Neither callback comes when the sheet was never shown.
        if (!shown) vm.fingerprintClosed(getString(R.string.bio_err_not_shown))
    }

    private fun leave(where: PinLeave) {
        when (where) {
            is PinLeave.Opened -> PostLoginRoute.go(this, where.signedIn, where.signedIn.firstGate())
            is PinLeave.SignIn -> {
                // Staying on the form: the door is kept but not offered again in this process, so
                // the sign-in screen is not sent back here.
                if (where.stayOnForm) PhoneDoors.skippedThisProcess = true
                startActivity(LoginActivity.alone(this, where.notice))
            }
        }
        finish()
    }

    companion object {
        /**
         * Whether a screen opened without a session should go to this door: no session, a kept
         * door, and the door not skipped in this process.
         */
        fun shouldUnlock(): Boolean = unlockStart(
            hasSession = ExchangeSession.token() != null,
            canUnlock = !PhoneDoors.skippedThisProcess && PhoneDoors.store?.load() != null,
        ) == UnlockStart.Ask

        /** Opens the door screen alone in a new task (the caller may be the application). */
        fun unlock(context: Context): Intent = Intent(context, PinActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        private fun factoryFor(
            door: KeptDoor,
            store: DoorStore,
            keyring: DoorKeyring,
            otpAutoFill: OtpAutoFill,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The factory always builds PinViewModel, so it must only be asked for that class.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PinViewModel(
                door = door,
                api = HttpDoorApi(),
                keyring = keyring,
                store = store,
                signIn = ::openSession,
                inBackground = PhoneDoors::inBackground,
                otpAutoFill = otpAutoFill,
            ) as T
        }
    }
}
