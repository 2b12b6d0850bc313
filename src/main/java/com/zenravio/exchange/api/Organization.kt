package com.zenravio.exchange.api

/** 조직 개요.
 *  - held: 총 예치금 합계.
 *  - max: 조직 멤버 최대 인원. 없으면 null.
 *  - joinApprovalMode: 가입 승인 방식.
 *  - referralCode: 조직 추천코드. 없으면 null.
 *  - partnerStatus: 파트너 신청 진행 상태. 없으면 null.
 */
data class Organization(
    val held: Long,
    val max: Int?,
    val joinApprovalMode: JoinApprovalMode?,
    val referralCode: String?,
    val partnerStatus: String?,
)
