package com.zenravio.exchange.api

/**
 * 이용기록 요약 — 기간, 합계, 항목 목록과 엑셀 분할 정보.
 */
data class Activity(
    val from: String,
    val to: String,
    val side: String?,
    val memberId: Long?,
    val totalCount: Long,
    val totalAmount: Usde,
    val items: List<ActivityItem>,
    val months: Int? = null,
    val earliest: String? = null,
    val truncated: Boolean = false,
    val timeZone: String? = null,
    val excelParts: Int? = null,
    val excelPartRows: Int? = null,
)
