package com.zenravio.exchange.ui.calls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.zenravio.exchange.data.PrefsCallChoiceStore
import com.zenravio.exchange.data.PrefsTakenTradeStore
import com.zenravio.exchange.ui.common.CallTradeState
import com.zenravio.exchange.ui.common.CustomerCenterGuides
import com.zenravio.exchange.ui.common.HaltWatch
import com.zenravio.exchange.ui.common.HoldSuspendedNotice
import com.zenravio.exchange.ui.common.noticeOnScreen
import com.zenravio.exchange.ui.common.stateOnScreen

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
            activity.startActivity(android.content.Intent(activity, com.zenravio.exchange.CallTradeActivity::class.java))
            // Clearing the flag after launching keeps a later recomposition or recreation from
            // opening the setup screen again.
            vm.calls.consumeToCallSetup()
        }
    }
    val tradeDone by vm.calls.tradeDone.collectAsStateWithLifecycle()
    LaunchedEffect(tradeDone) {
        // Cleared before finishing so a recreated screen does not see the same result and finish
        // again.
        if (tradeDone != null) { vm.calls.consumeTradeDone(); activity.finish() }
    }

    LaunchedEffect(Unit) { vm.load() }

    // Persist the chosen side, ranges and member whenever one of them changes.
    LaunchedEffect(uiState.side, uiState.ranges, uiState.memberId) {
        // Also runs on first composition, so the initial values get saved too.
        choices.save(uiState.side, uiState.ranges, uiState.memberId)
    }

    // Gate refusal → toast.
    val gateRefusal = uiState.gateRefusal
    // Keyed on the refusal value, so a refusal equal to the previous one shows no new toast.
    LaunchedEffect(gateRefusal) {
        uiState.gateRefusal?.let { android.widget.Toast.makeText(activity, it.toString(), android.widget.Toast.LENGTH_SHORT).show() }
    }

    // Hand off to the wallet-exchange screen; Back returns here.
    LaunchedEffect(uiState.handOffToWallet) {
        if (uiState.handOffToWallet == true) {
            // Cleared before launching so returning here with Back does not hand off again.
            vm.onHandedOff()
            activity.startActivity(
                android.content.Intent(activity, com.zenravio.exchange.WalletExchangeActivity::class.java).apply {
                    // Reuses the wallet screen if it is already on top instead of stacking another
                    // one.
                    addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP)
                },
            )
        }
    }

    CallListScreen(
        state = uiState,
        onSelectSide = vm::setSide,
        onBack = { activity.finish() },
        onToggleMember = vm::toggleMember,
        onSuggestionPicked = vm::onSuggestionPicked,
        onNext = vm::next,
        onOpenSuggestions = vm::openSuggestions,
        onCloseSuggestions = vm::closeSuggestions,
        haltNotice = halt,
        callTradeState = callTrade,
        customerCenterGuide = customerCenter,
    )
}
