package com.zenravio.exchange.ui.pin

/**
 * 잠금 화면 아래에 띄우는 오류.
 * 서버가 준 문구면 [Line], 닿지 못했으면 [Unreachable] 입니다.
 */
sealed interface PinError {
    /** 서버가 준 문구를 그대로 보입니다 */
    data class Line(val message: String) : PinError

    /** 서버에 닿지 못함 — 네트워크 문구를 보입니다 */
    data object Unreachable : PinError
}
