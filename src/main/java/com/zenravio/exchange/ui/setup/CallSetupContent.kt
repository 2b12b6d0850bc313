/*
 * Builds the Compose content of the call setup screen. A CallSetupViewModel backed by a
 * preferences trade store supplies the screen state and call-trade signals. Those values are
 * collected with lifecycle awareness and drive effects that reroute by role, react to call-trade
 * signals and open the board. Arrival input goes to its own ArrivalViewModel through ArrivalHost.
 * The UI callbacks are split between the view model and the menu actions.
 */
package com.zenravio.exchange.ui.setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenravio.exchange.data.PrefsTakenTradeStore
import com.zenravio.exchange.ui.common.CallTradeState
import com.zenravio.exchange.ui.common.CustomerCenterGuides
import com.zenravio.exchange.ui.common.HaltWatch
import com.zenravio.exchange.ui.common.HoldSuspendedNotice
import com.zenravio.exchange.ui.common.guideOnScreen
import com.zenravio.exchange.ui.common.noticeOnScreen
import com.zenravio.exchange.ui.common.stateOnScreen
import com.zenravio.exchange.ui.login.ArrivalHost
import com.zenravio.exchange.ui.login.ArrivalPlan
import com.zenravio.exchange.ui.login.ArrivalViewModel
import com.zenravio.exchange.ui.login.LandingPage
import com.zenravio.exchange.ui.login.mainToCorrect

/** 콜 설정 화면 — 진입 도착 입력(arrival)과 터미널 메뉴 동작을 받는다. */
internal class CallSetupContent(
    private val activity: CallSetupActivity,
    private val arrival: ArrivalPlan,
    private val menu: TerminalMenuActions,
) {
    @Composable
    fun Content() {
        // The initializer runs only when this owner has no stored instance, so the trade store is
        // created once per ViewModel and not on each recomposition.
        val vm: CallSetupViewModel = viewModel {
            CallSetupViewModel(
                takenTrades = PrefsTakenTradeStore(activity.applicationContext),
            )
        }
        val state by vm.state.collectAsStateWithLifecycle()
        // Keyed on Unit, so recomposition does not restart it; onResumed runs each time the
        // lifecycle reaches RESUMED. The pause block is empty because nothing needs undoing.
        LifecycleResumeEffect(Unit) { vm.onResumed(); onPauseOrDispose {} }

        val notice by HaltWatch.shared.noticeOnScreen(true)
        val callTrade by vm.calls.stateOnScreen()
        val toCallSetup by vm.calls.toCallSetup.collectAsStateWithLifecycle()
        val customerCenter by CustomerCenterGuides.shared.guideOnScreen()
        // Holding is true for every call-trade state except None.
        HoldSuspendedNotice(holding = callTrade != CallTradeState.None)

        // 역할 라우팅 — 정답 페이지가 아니면 해당 페이지로 이동.
        val moveTo = mainToCorrect(LandingPage.CallSetup, state.role,
            tradeOnScreen = callTrade != CallTradeState.None)
        // Restarts only when the routing target changes; state is the value captured when the
        // effect launched.
        LaunchedEffect(moveTo) { moveToCorrectPage(moveTo, activity, state) }

        // 통화 거래 신호(toCallSetup, tradeDone)를 구독한다.
        LaunchedEffect(toCallSetup) { watchToCallSetup(vm, toCallSetup) }
        val tradeDone by vm.calls.tradeDone.collectAsStateWithLifecycle()
        // Relaunches on each distinct tradeDone value; a repeated equal value does not fire it
        // again.
        LaunchedEffect(tradeDone) { watchTradeDone(tradeDone, vm, activity) }

        // 진입 거래/푸시 의도를 처리한다.
        val arrivalVm: ArrivalViewModel =
            viewModel(factory = ArrivalViewModel.factory(arrival))
        ArrivalHost(vm = arrivalVm)

        // Keyed on openBoard, so any change in that flag, in either direction, relaunches it.
        LaunchedEffect(state.openBoard) { openBoard(vm, activity, state) }

        CallSetupScreen(
            state = state,
            onSide = vm::chooseSide,
            onBand = vm::toggleBand,
            onOpenBoard = vm::getCallList,
            onOpenHistory = menu.onOpenHistory,
            onOpenMyPage = menu.onOpenMyPage,
            onOpenCollateral = menu.onOpenCollateral,
            onOpenPartnerApply = menu.onOpenPartnerApply,
            onOpenOtpEnroll = menu.onOpenOtpEnroll,
            onSignOut = menu.onSignOut,
            onRetryRanges = vm::reloadRanges,
            halt = notice,
            callTrade = callTrade,
            customerCenter = customerCenter,
            onReadCustomerCenter = CustomerCenterGuides.shared::refresh,
        )
    }
}
