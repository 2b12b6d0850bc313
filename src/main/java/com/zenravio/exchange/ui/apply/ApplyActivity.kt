package com.zenravio.exchange.ui.apply

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.zenravio.exchange.api.HttpPartnerApi
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * Partner application: terms, then the form (tier, phone number and code), then the filed
 * application or the gas-fee wait. Opened from the terminal menu while the penalty lock allows it.
 */
class ApplyActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ExchangeTheme {
                val vm: ApplyViewModel = viewModel(factory = viewModelFactory { initializer { ApplyViewModel(HttpPartnerApi()) } })
                // Every resume re-reads a gas payment that is still being waited on.
                LifecycleResumeEffect(Unit) {
                    vm.screenResumed()
                    onPauseOrDispose { }
                }
                val state by vm.state.collectAsStateWithLifecycle()

                // The answer to a filing comes as a notification, so the form says so when they
                // are off.
                val onForm = state.step is ApplyStep.Form
                LaunchedEffect(onForm) {
                    if (onForm && !NotificationManagerCompat.from(this@ApplyActivity).areNotificationsEnabled()) vm.notificationsDenied()
                }

                ApplyScreen(
                    state = state,
                    onAgree = vm::agree,
                    onReload = vm::load,
                    onReloadTiers = vm::loadTiers,
                    onChooseTier = vm::chooseTier,
                    onPhone = vm::updatePhone,
                    onCode = vm::updateCode,
                    onSendCode = vm::sendCode,
                    onVerify = vm::verify,
                    onSubmit = vm::submit,
                    onRequestGas = vm::requestGasAgain,
                    onRefreshFiled = vm::refreshFiled,
                    onGasEndedOk = vm::gasEndedConfirmed,
                    onClose = { finish() },
                )
            }
        }
    }
}
