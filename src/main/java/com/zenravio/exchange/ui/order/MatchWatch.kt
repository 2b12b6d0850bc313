package com.zenravio.exchange.ui.order

/** 매칭 대기 감시 상태 */

sealed interface MatchWatch {
    /**
     * Every state carries orderId, so callers can read it without matching on the subtype.
     */
    val orderId: String

    /** 체결 — 읽은 tradeId를 넘긴다 */
    data class Matched(override val orderId: String, val tradeId: String?) : MatchWatch

    /** 아직 매칭되지 않음 */
    data class Waiting(override val orderId: String) : MatchWatch

    /** 매칭된 거래가 사고(incident) 상태이거나 이를 거쳤음 */
    data class Anomaly(override val orderId: String) : MatchWatch

    /** 취소됨 — cause는 종료 사유 */
    data class Cancelled(override val orderId: String, val cause: String? = null) : MatchWatch
}
