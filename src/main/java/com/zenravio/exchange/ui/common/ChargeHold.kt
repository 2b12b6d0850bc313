package com.zenravio.exchange.ui.common

import com.zenravio.exchange.api.Usde

/** 회원의 충전 요청 대기 상태 — 대기 중인 요청이 있는지 없는지를 가른다. */
sealed interface ChargeHold {
    /** 대기 중인 충전 요청([requestId]), 금액([amount]), 마감([expiresAt] — 없으면 마감이 정해지지 않은 대기). */
    data class Waiting(val requestId: String, val amount: Usde, val expiresAt: Long?) : ChargeHold
    /** 대기 중인 충전 없음. */
    data object None : ChargeHold
}
