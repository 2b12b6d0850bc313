package com.zenravio.exchange.api

/** 조직 멤버 한 명. */
data class OrgMember(
    val memberId: Long,
    val loginId: String,
    /** 멤버의 최근 30일 총 거래량. */
    val volume30d: Usde,
)
