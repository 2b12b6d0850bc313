package com.zenravio.exchange.api

/** 추천 코드 가입의 결과. */
data class ReferralJoin(val outcome: String, val grade: Grade?) {
    /**
     * This is an exact, case-sensitive match, so any other outcome counts as not waiting.
     */
    val waiting: Boolean get() = outcome == "WAITING"
}
