package com.zenravio.exchange.api

/**
 * 제휴 신청 시 박는 파트너 등급 스냅샷(인원·예치금).
 */
data class PartnerTier(
    val tierId: Long?,
    val members: Int,
    val deposit: Usde
)
