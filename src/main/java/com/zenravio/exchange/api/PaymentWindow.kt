package com.zenravio.exchange.api

/** 결제 납기와 연장 상태. */
data class PaymentWindow(
    val deadline: Long?,
    val remainingSec: Long?,
    val extendsUsed: Int,
    val extendsLeft: Int,
    val extendPending: Boolean,
)
