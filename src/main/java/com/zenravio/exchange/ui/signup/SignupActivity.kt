package com.zenravio.exchange.ui.signup

import android.os.Bundle
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zenravio.exchange.api.HttpSignupApi
import com.zenravio.exchange.ui.kyc.KycSdk
import com.zenravio.exchange.ui.kyc.SumsubKycSdk
import com.zenravio.exchange.ui.theme.ExchangeTheme
import kotlinx.coroutines.runBlocking

/** Sign-up: the form, the e-mail code, KYC through the vendor's SDK, and the application. */
class SignupActivity : ComponentActivity() {
    // Deadlines in the state are on the elapsed-realtime clock, so the screen counts on the same one.
    private val vm: SignupViewModel by viewModels {
        viewModelFactory { initializer { SignupViewModel(HttpSignupApi(), SystemClock::elapsedRealtime) } }
    }

    private val kyc: KycSdk by lazy { SumsubKycSdk(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ExchangeTheme {
                val state by vm.state.collectAsStateWithLifecycle()
                // A token in the state means KYC is to open now; sdkOpened drops it.
                LaunchedEffect(state.sdkToken) { state.sdkToken?.let(::openKyc) }
                SignupScreen(
                    state = state,
                    nowMs = SystemClock::elapsedRealtime,
                    onLoginId = vm::updateLoginId,
                    onCheckId = { vm.checkDuplicateId() },
                    onPassword = vm::updatePassword,
                    onPasswordAgain = vm::updatePasswordAgain,
                    onEmail = vm::updateEmail,
                    onSendEmailCode = vm::sendEmailCode,
                    onEmailCode = vm::updateEmailCode,
                    onReferrerCode = vm::updateReferrerCode,
                    onSubmit = vm::submit,
                    onLeave = ::finish,
                    onClearCodeError = vm::clearCodeError,
                    onCodeTimeout = vm::codeTimedOut,
                    onReenterEmail = vm::reenterEmail,
                    onDismissEmailInUse = vm::dismissEmailInUse,
                    onDismissAlert = vm::dismissAlert,
                    onStartKyc = vm::startKyc,
                    onRefreshKyc = vm::readKyc,
                    onManualReview = vm::requestManualReview,
                )
            }
        }
    }

    private fun openKyc(token: String) {
        vm.sdkOpened()
        // The SDK asks for a fresh token on its own thread and waits for the answer.
        kyc.launch(token, renewToken = { runBlocking { vm.renewSdkToken() }.orEmpty() }, onClosed = vm::sdkClosed)
    }

    override fun onResume() {
        super.onResume()
        vm.screenResumed()
    }
}
