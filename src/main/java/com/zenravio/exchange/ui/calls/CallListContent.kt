package com.zenravio.exchange.ui.calls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.zenravio.exchange.R
import com.zenravio.exchange.data.CallChoice
import com.zenravio.exchange.data.PrefsCallChoiceStore
import com.zenravio.exchange.data.PrefsTakenTradeStore
import com.zenravio.exchange.ui.common.CallTradeState
import com.zenravio.exchange.ui.common.CustomerCenterGuides
import com.zenravio.exchange.ui.common.HaltWatch
import com.zenravio.exchange.ui.common.HoldSuspendedNotice
import com.zenravio.exchange.ui.common.noticeOnScreen
import com.zenravio.exchange.ui.common.resolve
import com.zenravio.exchange.ui.common.stateOnScreen
import com.zenravio.exchange.ui.done.TradeDoneActivity
import com.zenravio.exchange.ui.login.ArrivalPlan
import com.zenravio.exchange.ui.setup.CallSetupActivity

@Composable
internal fun CallListContent(activity: CallListActivity, choices: PrefsCallChoiceStore) {
    val vm: CallListViewModel = viewModel(
        factory = viewModelFactory { initializer {
            // Only the taken-trade store is supplied; every other dependency keeps its default.
            CallListViewModel(takenTrades = PrefsTakenTradeStore(activity.applicationContext))
        } },
    )
    val uiState by vm.state.collectAsStateWithLifecycle()
    LifecycleResumeEffect(Unit) {
        vm.onResumed()
        onPauseOrDispose { }
    }
    val halt by HaltWatch.shared.noticeOnScreen()
    val callTrade by vm.calls.stateOnScreen()
    val toCallSetup by vm.calls.toCallSetup.collectAsStateWithLifecycle()
    val customerCenter by CustomerCenterGuides.shared.guide.collectAsStateWithLifecycle()
    // Keep the suspended notice held while a call trade is in progress.
    HoldSuspendedNotice(callTrade != CallTradeState.None)
    // Keyed on the flag, so this also runs when it turns false and then does nothing.
    LaunchedEffect(toCallSetup) {
        if (toCallSetup) {
            activity.startActivity(
                android.content.Intent(activity, CallSetupActivity::class.java)
                    // Goes back to the setup screen under this board rather than stacking another.
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP),
            )
            // Clearing the flag after launching keeps a later recomposition or recreation from
            // opening the setup screen again.
            vm.calls.leftForCallSetup()
        }
    }
    val tradeDone by vm.calls.tradeDone.collectAsStateWithLifecycle()
    LaunchedEffect(tradeDone) {
        // Cleared before finishing so a recreated screen does not see the same result and finish
        // again. The trade-complete screen takes the finished trade's id on.
        tradeDone?.let {
            vm.calls.leftForTradeDone()
            activity.startActivity(TradeDoneActivity.handOver(activity, it, ArrivalPlan.NONE))
            activity.finish()
        }
    }

    LaunchedEffect(Unit) { val choice = choices.load(); vm.applySetup(choice.side, choice.rangeCodes) }

    // Persist the chosen side, ranges and member whenever one of them changes.
    LaunchedEffect(uiState.side, uiState.ranges, uiState.memberId) {
        // Also runs on first composition, so the initial values get saved too.
        choices.save(CallChoice(uiState.memberId, uiState.side, uiState.ranges))
    }

    // Gate refusal → toast.
    val gateRefusal = uiState.gateRefusal
    // Keyed on the refusal value, so a refusal equal to the previous one shows no new toast.
    LaunchedEffect(gateRefusal) {
        uiState.gateRefusal?.let { android.widget.Toast.makeText(activity, it.resolve(activity), android.widget.Toast.LENGTH_SHORT).show() }
    }

    // Hand off to the wallet app; Back returns here.
    LaunchedEffect(uiState.handOffToWallet) {
        if (uiState.handOffToWallet == true) {
            // Cleared before launching so returning here with Back does not hand off again.
            vm.handOffDone()
            if (!openWalletApp(activity)) {
                android.widget.Toast.makeText(activity, activity.getString(R.string.wallet_app_missing), android.widget.Toast.LENGTH_LONG).show()
            }
        }
    }

    CallListScreen(
        state = uiState,
        onSelectRange = vm::selectRange,
        onStopReceiving = { activity.finish() },
        onSelectSide = vm::selectSide,
        onOpenCall = vm::openCall,
        onLoadMore = vm::loadMore,
        onDismissDialog = vm::dismissDialog,
        onAcceptCall = vm::acceptCall,
        halt = halt,
        callTrade = callTrade,
        customerCenter = customerCenter,
    )
}
