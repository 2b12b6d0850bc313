package com.zenravio.exchange.ui.pin

/**
 * 지문 창이 닫힌 이유입니다.
 * 쥔이 스스로 닫았으면 [ByPerson], 센서 쪽 사정으로 닫혔으면 알릴 문구와 함께 [ByItself] 입니다.
 */
sealed interface FingerprintClosed {
    /**
     * reason is a string resource id for the notice shown to the user.
     */
    data class ByItself(val reason: Int) : FingerprintClosed

    /** 쥔이 직접 닫았음 — 취소, 부정 버튼 */
    data object ByPerson : FingerprintClosed
}
