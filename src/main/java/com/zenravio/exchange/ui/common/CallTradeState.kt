package com.zenravio.exchange.ui.common

/**
 * 거래 화면이 그리는 호출 거래의 상태.
 *
 * ● [None]은 진행 중인 거래가 없다는 뜻 — 평소 상태.
 * ● [Running]은 거래가 진행 중 — [tradeId]가 그 거래다.
 * ● [Cancelled]는 취소로 끝난 거래 — [cause]는 취소 사유 코드(없을 수 있다).
 * ● [Incident]는 사고로 접힌 거래.
 */
sealed interface CallTradeState {
    /** 진행 중인 거래 없음 — 평소 상태. */
    data object None : CallTradeState
    /** 거래 진행 중. */
    data class Running(val tradeId: String) : CallTradeState
    /** 취소로 끝남 — [cause]는 취소 사유 코드. */
    data class Cancelled(val cause: String?) : CallTradeState
    /** 사고로 접힘. */
    data class Incident(val tradeId: String) : CallTradeState
}
