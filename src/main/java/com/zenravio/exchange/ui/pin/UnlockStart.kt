package com.zenravio.exchange.ui.pin

/** 앱을 켰을 때의 첫 행선지 */
enum class UnlockStart {
    /** 잠금을 풀도록 묻습니다 */
    Ask,

    /** 열 문이 없습니다. 로그인 자리로 갑니다. */
    SignIn,

    /** 세션이 이미 있습니다. 본객실입니다 */
    Main,
}
