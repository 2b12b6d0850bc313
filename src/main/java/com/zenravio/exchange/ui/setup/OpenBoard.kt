package com.zenravio.exchange.ui.setup

import com.zenravio.exchange.api.Side
import com.zenravio.exchange.ui.calls.CallListActivity

/** 개방이 받아들여졌으면 고른 방향과 레인지로 콜 보드를 열고, 개방 요청을 거둔다. */
internal fun openBoard(vm: CallSetupViewModel, activity: CallSetupActivity, state: CallSetupUiState) {
    if (!state.openBoard) return
    // openBoard is only set once a side is chosen, so a null side here opens nothing.
    val side = when (state.side ?: return) {
        CallSide.Buy -> Side.BUY
        CallSide.Sell -> Side.SELL
    }
    activity.startActivity(CallListActivity.open(activity, side, state.chosen))
    vm.boardOpened()
}
