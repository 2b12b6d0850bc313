/*
 * Shows the account recovery screen: it makes an HTTP recovery API, gets a RecoverViewModel
 * through a private factory, and passes the view model's state to RecoverScreen. Each UI callback
 * goes straight to one view model method. The state is collected in a lifecycle-aware way, so
 * updates pause while the activity is stopped.
 */
package com.zenravio.exchange.ui.recover

import android.os.Bundle
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zenravio.exchange.api.HttpRecoveryApi
import com.zenravio.exchange.api.RecoveryApi

class RecoverActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val api = HttpRecoveryApi()
        setContent {
            // The provider keeps the first RecoverViewModel across recompositions and
            // configuration changes, so the factory only builds one when none is stored.
            val viewModel: RecoverViewModel =
                ViewModelProvider(this, factoryFor(api))[RecoverViewModel::class.java]
            val state by viewModel.state.collectAsStateWithLifecycle()
            RecoverScreen(
                state = state,
                onMode = viewModel::chooseMode,
                onUserId = viewModel::updateUserId,
                onCode = viewModel::updateCode,
                onConfirm = viewModel::confirmCode,
                onEmail = viewModel::updateEmail,
                onSend = viewModel::sendCode,
                onResend = viewModel::resend,
                onContinueToPassword = viewModel::continueToPassword,
                onTimeout = viewModel::timedOut,
                onCancelCode = viewModel::cancelCode,
                // Login stays under this screen, so going to sign in and going back both close it.
                onSignIn = ::finish,
                onBack = ::finish,
            )
        }
    }

    private companion object {
        fun factoryFor(api: RecoveryApi): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // The factory ignores modelClass, so this cast holds only when RecoverViewModel is
                // the class requested.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    RecoverViewModel(api, SystemClock::elapsedRealtime) as T
            }
    }
}
