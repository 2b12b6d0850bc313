/*
 * Builds the order screen as an extension on OrderActivity, combining the OrderViewModel state
 * with the shared halt notice and customer-center guide. Effects keyed on state values move the
 * user to another activity when the role calls for it, open the wallet app, or show the finished
 * trade. For each one-shot flag, the view model is notified before acting, so the effect does not
 * repeat. The arrival flow is hosted alongside, and OrderScreen gets the state plus view model
 * callbacks.
 */
package com.zenravio.exchange.ui.order

import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.calls.openWalletApp
import com.zenravio.exchange.ui.common.CustomerCenterGuides
import com.zenravio.exchange.ui.common.HaltWatch
import com.zenravio.exchange.ui.common.HoldSuspendedNotice
import com.zenravio.exchange.ui.common.guideOnScreen
import com.zenravio.exchange.ui.common.noticeOnScreen
import com.zenravio.exchange.ui.done.TradeDoneActivity
import com.zenravio.exchange.ui.login.ArrivalHost
import com.zenravio.exchange.ui.login.ArrivalPlan
import com.zenravio.exchange.ui.login.ArrivalViewModel
import com.zenravio.exchange.ui.login.LandingPage
import com.zenravio.exchange.ui.login.mainToCorrect
import com.zenravio.exchange.ui.setup.TerminalMenuActions

@Composable
internal fun OrderActivity.OrderContent(arrival: ArrivalPlan, menu: TerminalMenuActions) {
    val activity = this
    val vm: OrderViewModel = viewModel()
    val state by vm.state.collectAsStateWithLifecycle()
    // 거래중단 현재값
    val notice by HaltWatch.shared.noticeOnScreen(true)
    val guide by CustomerCenterGuides.shared.guideOnScreen()

    // 화면이 재개될 때 알리고, 멈추거나 사라질 때 거둔다.
    LifecycleResumeEffect(Unit) {
        vm.onResumed()
        // onPauseOrDispose runs on pause and also when the composable leaves composition, so every
        // onResumed is matched by an onPaused.
        onPauseOrDispose { vm.onPaused() }
    }

    // 역할에 맞는 화면이 따로 있으면 그 화면으로 보낸다.
    val correct = mainToCorrect(LandingPage.Order, state.role, state.watch != null)
    // The effect is keyed on the destination, so it reruns only when that destination changes;
    // NEW_TASK with CLEAR_TASK drops the back stack, so Back cannot return to this order screen.
    LaunchedEffect(correct) {
        if (correct != null) {
            activity.finish()
            activity.startActivity(
                Intent(activity, correct.activityClass)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }

    // 주문 성사 → 가상자산 송금 단계로 넘긴다.
    val handedOff = state.handOffToWallet
    LaunchedEffect(handedOff) {
        // False means no handoff. The flag is cleared before the wallet app opens, so returning
        // here does not hand off again.
        if (state.handOffToWallet != true) return@LaunchedEffect
        vm.handOffDone()
        // When openWalletApp returns false, only a toast is shown; the flag was already cleared
        // above.
        if (!openWalletApp(activity)) {
            Toast.makeText(activity, activity.getString(R.string.wallet_app_missing), Toast.LENGTH_LONG).show()
        }
    }

    // 체결이 끝나면 거래 현황을 띄운다.
    val tradeDone = state.tradeDone
    LaunchedEffect(tradeDone) {
        // A null report ends the effect; otherwise the view model is told before TradeDoneActivity
        // starts, with ArrivalPlan.NONE.
        val report = state.tradeDone ?: return@LaunchedEffect
        vm.tradeDoneOpened()
        activity.startActivity(TradeDoneActivity.handOver(activity, report, ArrivalPlan.NONE))
    }

    // 막혔으면 정지 안내
    HoldSuspendedNotice(state.watch != null)

    // 본인 인증 '이동 규칙'
    val arrivalVm: ArrivalViewModel = viewModel(
        factory = ArrivalViewModel.factory(arrival),
    )
    ArrivalHost(vm = arrivalVm)

    // The refresh callback goes to the shared customer-center guides, not to the order view model.
    OrderScreen(
        state = state,
        onOrderType = vm::setOrderType,
        onAmount = vm::setAmount,
        onSubmit = vm::submitOrderCall,
        onWithdrawWatched = vm::cancelWatched,
        menu = menu,
        halt = notice,
        customerCenter = guide,
        onReadCustomerCenter = CustomerCenterGuides.shared::refresh,
    )
}
