package com.zenravio.exchange.api

/** 서버가 내려 주는 주문 한 건. */
data class OrderView(
    val orderId: String,
    val side: Side,
    val amount: Usde,
    val status: OrderStatus,
    val statusText: String,
    val source: String,
    val createdAt: Long?,
    /** 체결된 시각. */
    val matchedAt: Long?,
    val cancelledAt: Long?,
    val closedAt: Long?,
    val trade: TradeRef?,
)
