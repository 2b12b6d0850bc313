package com.zenravio.exchange.api

/** 다음 등급 기준(인원·예치금)과 그에 대한 부족분. */
data class NextTier(
    val members: Int,
    val deposit: Usde,
    /** 기준까지 모자란 금액. 없으면 null. */
    val shortfall: Usde?,
)
