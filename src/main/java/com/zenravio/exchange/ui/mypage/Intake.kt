package com.zenravio.exchange.ui.mypage

/** 보유량 [held]와 상한 [max]. 상한은 없을 수 있다. */
data class Intake(
    val held: Long,
    val max: Int?,
)
