package com.zenravio.exchange.api

/** 회원 상태 값 (MyProfile.status). */
object MemberStatus {
    /**
     * MyProfile.status is a plain String, so these must match its text exactly.
     */
    const val ACTIVE = "ACTIVE"
    const val SUSPENDED = "SUSPENDED"
}
