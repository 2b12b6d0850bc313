package com.zenravio.exchange.ui.setup

import com.zenravio.exchange.ui.done.TradeDoneActivity
import com.zenravio.exchange.ui.login.ArrivalPlan

/** 사고를 거쳐 끝난 거래가 있으면 신호를 거두고 거래 완료 화면을 띄운다. */
internal fun watchTradeDone(tradeId: String?, vm: CallSetupViewModel, activity: CallSetupActivity) {
    tradeId ?: return
    // Cleared before the screen starts, so a recreated screen does not open it again.
    vm.calls.leftForTradeDone()
    activity.startActivity(TradeDoneActivity.handOver(activity, tradeId, ArrivalPlan.NONE))
}
