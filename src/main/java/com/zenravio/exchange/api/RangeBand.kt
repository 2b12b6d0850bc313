package com.zenravio.exchange.api

/** 구간 한 줄의 코드와 범위. [label]은 범위를 "최소 ~ 최대 USDE" 형태로 보여 준다. */
data class RangeBand(val code: String, val min: Usde, val max: Usde) {
    val label: String get() = "${min.display()} ~ ${max.display()} USDE"
    /**
     * Both ends are inclusive, so amounts equal to min or max match.
     */
    operator fun contains(amount: Usde): Boolean = amount >= min && amount <= max
}
