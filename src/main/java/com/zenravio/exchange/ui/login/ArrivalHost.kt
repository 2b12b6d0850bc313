package com.zenravio.exchange.ui.login

import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zenravio.exchange.R
import com.zenravio.exchange.api.TradeApi
import com.zenravio.exchange.api.HttpTradeApi
import com.zenravio.exchange.ui.calls.openWalletApp
import com.zenravio.exchange.ui.partner.PartnerActivity

/**
 * The post-login host: drives the [ArrivalViewModel] flow, probes once for a wallet handoff,
 * opens the partner overlay through the Activity Result API (advancing the flow when it
 * returns) and shows the collateral warning when the flow asks for it.
 */
@Composable
fun ArrivalHost(
    vm: ArrivalViewModel,
    trades: TradeApi = remember { HttpTradeApi() },
) {
    val context = LocalContext.current
    val step by vm.current.collectAsStateWithLifecycle()

    // The view model's claimTradeCheck gates the trade probe, so re-entering this composable
    // doesn't decide on its own whether the probe runs again.
    WalletOnArrival(claim = vm::claimTradeCheck, trades = trades)

    // The result code is ignored, so the flow advances whether the overlay finished or was
    // cancelled.
    val overlay = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { vm.advance() }

    // Keyed on step, so this runs again on every step change; a step that stays Overlay doesn't
    // restart it.
    LaunchedEffect(step) {
        // markOpened() keeps the overlay from being opened more than once.
        if (step is ArrivalStep.Overlay && vm.markOpened()) {
            overlay.launch(Intent(context, PartnerActivity::class.java))
        }
    }

    (step as? ArrivalStep.Warning)?.let { warning ->
        CollateralWarningDialog(warning.message, vm::advance)
    }
}

/**
 * One wallet-handoff probe per composition: if [claim] allows it, asks [trades] for the trade in
 * progress and, when [walletOnArrival] says so, opens the wallet app, showing a toast if it is
 * missing. `claim` is read at effect time rather than captured.
 */
@Composable
internal fun WalletOnArrival(
    claim: () -> Boolean,
    trades: TradeApi,
) {
    val context = LocalContext.current
    // A Unit key runs once per entry into composition; leaving and re-entering runs it again,
    // which is why claim() decides.
    LaunchedEffect(Unit) {
        if (claim()) {
            val status = trades.tradeInProgress()
            if (walletOnArrival(status)) {
                // A false return means no wallet app was opened, and the toast is the only sign of
                // it.
                if (!openWalletApp(context)) {
                    Toast.makeText(context, context.getString(R.string.wallet_app_missing), Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
