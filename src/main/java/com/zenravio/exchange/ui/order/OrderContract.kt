package com.zenravio.exchange.ui.order

import com.zenravio.exchange.api.OrderStatus
import com.zenravio.exchange.api.OrderView

/** 활성 주문 복원 — 재개할 감시 상태 1건을 고른다(없으면 null).
 *  종료되지 않은 거래가 있는 매칭 주문이 우선이고, 없으면 대기 중 주문을 고른다. */
fun watchToRestore(orders: List<OrderView>): MatchWatch? {
    // List order decides; the first qualifying order wins.
    val matched = orders.firstOrNull {
        it.status == OrderStatus.MATCHED && it.trade != null && it.trade.stage !in TRADE_ENDED
    }
    if (matched != null) {
        // The filter above already required trade to be non-null.
        val trade = matched.trade!!
        return when {
            // Any incident flag, current or past, yields Anomaly instead of Matched.
            trade.inIncident || trade.stage == "incident" || trade.throughIncident -> MatchWatch.Anomaly(matched.orderId)
            else -> MatchWatch.Matched(matched.orderId, trade.tradeId)
        }
    }
    return orders.firstOrNull { it.status == OrderStatus.WAITING }?.let { MatchWatch.Waiting(it.orderId) }
}

/** 종료된 거래 단계 */
private val TRADE_ENDED = setOf("completed", "cancelled")
