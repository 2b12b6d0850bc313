package com.zenravio.exchange.api

/** 제휴 약관 스냅샷. */
data class PartnerTerms(
    val version: Int,
    val title: String,
    val body: String,
    val effectiveAt: Long?,
    val temporary: Boolean,
)
