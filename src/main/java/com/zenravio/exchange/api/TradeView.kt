package com.zenravio.exchange.api

/** 서버가 내려 주는 거래 한 건. */
data class TradeView(
    val tradeId: String,
    val orderId: String,
    val myRole: String,
    val stage: String,
    val result: String?,
    val cancelCause: String?,
    val depositType: String?,
    val amount: Usde,
    val fee: Usde?,
    val depositAmount: Usde?,
    val matchedAt: Long?,
    val signDeadline: Long?,
    val completedAt: Long?,
    val cancelledAt: Long?,
    val paymentWindow: PaymentWindow?,
    val serverTime: Long?,
    val throughIncident: Boolean,
)
