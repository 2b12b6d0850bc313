/*
 * Builds the login form by getting a LoginViewModel from a factory made from api, store and
 * autoFill, then collecting its state and handing it to LoginScreen. Each screen callback is an
 * action object wrapping that same view model, so input goes into it and results come back through
 * its state. The activity gets the notice, the suspension flag and the state holder, and starts
 * the signup and recover activities itself.
 */
package com.zenravio.exchange.ui.login

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenravio.exchange.api.LoginApi
import com.zenravio.exchange.api.ServerClock
import com.zenravio.exchange.data.AutoSignInStore
import com.zenravio.exchange.data.OtpAutoFill
import com.zenravio.exchange.ui.common.FirstRunNotificationPermission
import com.zenravio.exchange.ui.signup.SignupActivity
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * The fully-wired Login form.
 */
@Composable
internal fun LoginFormContent(
    api: LoginApi,
    store: AutoSignInStore,
    autoFill: OtpAutoFill,
    activity: LoginActivity,
    notice: String?,
    suspended: Boolean,
) {
    ExchangeTheme {
        // viewModel calls the factory only when the current store owner holds no instance, so
        // recompositions reuse the first view model and ignore new api, store or autoFill
        // arguments.
        val vm: LoginViewModel = viewModel(
            factory = LoginActivity.factoryFor(api, store, autoFill),
        )
        // The State holder itself is kept so navigateWhenAuthenticated can read the latest value
        // when it runs; collection pauses while the lifecycle is below STARTED.
        val stateHolder = vm.state.collectAsStateWithLifecycle()
        // Each read through this delegate subscribes the composable, so every new state recomposes
        // LoginScreen.
        val state by stateHolder
        FirstRunNotificationPermission()
        // Handle the notice and the suspension flag once, when the form first enters composition.
        LaunchedEffect(Unit) { activity.showFormNotice(notice, vm, suspended) }
        // React to each change of the view model's phase.
        LaunchedEffect(state.phase) { activity.navigateWhenAuthenticated(stateHolder) }

        // serverNow is a lambda, so each call reads the shared clock afresh instead of a
        // value fixed at composition.
        LoginScreen(
            state = state,
            onLoginId = UpdateLoginIdAction(vm),
            onPassword = UpdatePasswordAction(vm),
            onToggleAutoSignIn = ToggleAutoSignInAction(vm),
            onSignIn = SignInAction(vm),
            onSignUp = { activity.startActivity(Intent(activity, SignupActivity::class.java)) },
            onRecover = { activity.startActivity(Intent(activity, com.zenravio.exchange.ui.recover.RecoverActivity::class.java)) },
            onOtpCode = UpdateOtpCodeAction(vm),
            onDismissOtp = DismissOtpPromptAction(vm),
            onDismissBlocked = DismissBlockedAction(vm),
            onConfirmOtp = SubmitOtpAction(vm),
            onOpenOtpReset = OpenOtpResetAction(vm),
            onResetCode = UpdateResetCodeAction(vm),
            onSendResetCode = SendOtpResetCodeAction(vm),
            onConfirmReset = ConfirmOtpResetAction(vm),
            onCancelReset = CancelOtpResetAction(vm),
            onResetCodeTimedOut = OtpResetCodeTimedOutAction(vm),
            serverNow = { ServerClock.shared.now() },
            onSuspendedOk = SuspendedOkAction(vm),
        )
    }
}
