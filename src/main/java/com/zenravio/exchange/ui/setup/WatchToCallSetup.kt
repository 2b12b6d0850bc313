package com.zenravio.exchange.ui.setup

/** 거래가 취소돼 콜 설정으로 돌아오라는 신호. 이미 이 화면이므로 신호만 거둔다. */
internal fun watchToCallSetup(vm: CallSetupViewModel, toCallSetup: Boolean) {
    if (toCallSetup) vm.calls.leftForCallSetup()
}
