package com.zenravio.exchange.ui.done

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenravio.exchange.data.PrefsCallChoiceStore
import com.zenravio.exchange.ui.calls.CallListActivity
import com.zenravio.exchange.ui.login.ArrivalPlan
import com.zenravio.exchange.ui.order.OrderActivity
import com.zenravio.exchange.ui.setup.CallSetupActivity
import com.zenravio.exchange.ui.theme.ExchangeTheme

/**
 * 거래 완료 화면 — 3, 2, 1을 센 뒤 저장된 자리(주문 메인, 콜 메인, 콜 보드)로 옮긴다.
 * 로그인에서 넘어온 도착 정보는 옮겨 가는 메인 화면에 그대로 싣는다.
 */
class TradeDoneActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tradeId = intent.getStringExtra(EXTRA_TRADE_ID)
        val arrival = ArrivalPlan.readFrom(intent)
        val choices = PrefsCallChoiceStore(applicationContext)
        setContent {
            ExchangeTheme {
                val vm: TradeDoneViewModel = viewModel(factory = TradeDoneViewModel.factory(tradeId, choices))
                val state by vm.state.collectAsStateWithLifecycle()
                // Keyed on the destination, which is set once, so the move happens once.
                LaunchedEffect(state.leaveTo) {
                    state.leaveTo?.let { leave(it, arrival) }
                }
                TradeDoneScreen(state)
            }
        }
    }

    /** Opens the main screen for [to] in a fresh task and closes this one. */
    private fun leave(to: DoneDestination, arrival: ArrivalPlan) {
        fun main(screen: Class<*>): Intent = arrival.putInto(Intent(this, screen))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        when (to) {
            DoneDestination.OrderMain -> startActivity(main(OrderActivity::class.java))
            DoneDestination.CallMain -> startActivity(main(CallSetupActivity::class.java))
            // The board opens over the call main, so stopping it goes back to the set-up.
            is DoneDestination.CallList -> startActivities(
                arrayOf(
                    main(CallSetupActivity::class.java),
                    CallListActivity.open(this, to.side, to.rangeCodes),
                ),
            )
        }
        finish()
    }

    companion object {
        private const val EXTRA_TRADE_ID = "com.zenravio.exchange.DONE_TRADE_ID"

        /** The done screen for [tradeId], carrying [arrival] on to the main screen. */
        fun handOver(from: Context, tradeId: String, arrival: ArrivalPlan): Intent =
            arrival.putInto(Intent(from, TradeDoneActivity::class.java).putExtra(EXTRA_TRADE_ID, tradeId))
    }
}
