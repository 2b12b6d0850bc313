package com.zenravio.exchange.ui.history

import java.time.LocalDate
import java.time.ZoneId

/** 조회 기간. */
data class DateRange(val from: LocalDate, val to: LocalDate) {
    /** 시작이 끝을 넘으면 안 된다. */
    val valid: Boolean get() = !from.isAfter(to)

    /**
     * today() returns a one-day range; it is valid because from equals to.
     */
    companion object {
        /** 기본 조회 개월 수. */
        const val DEFAULT_MONTHS = 3

        /** 주어진 시간대의 오늘 하루만 담은 기간. */
        fun today(zone: ZoneId = ZoneId.systemDefault()): DateRange =
            LocalDate.now(zone).let { DateRange(it, it) }
    }
}
