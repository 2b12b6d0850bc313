package com.zenravio.exchange.api

/** 서버가 내려 준 세션 상태 값. */
object SessionState {
    /**
     * Lower-case snake_case; a different case or spelling won't equal these.
     */
    const val SIGNED_IN_ELSEWHERE = "signed_in_elsewhere"

    const val SUSPENDED = "suspended"

    const val ENDED = "ended"

    const val ACTIVE = "active"
}
