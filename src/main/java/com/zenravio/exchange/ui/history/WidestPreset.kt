package com.zenravio.exchange.ui.history

import java.time.LocalDate

data class WidestPreset(
    /** 최장 구간 시작일: earliest가 있으면 그 날, 없으면 N개월 전. */
    val from: LocalDate,
    /** 표시용 라벨 (monthsLabel(months)). */
    val label: String,
) {
    companion object {
        fun of(earliest: LocalDate?, months: Int, today: LocalDate): WidestPreset {
            // earliest wins outright; months then only sets the label.
            if (earliest != null) return WidestPreset(earliest, monthsLabel(months))
            // minusMonths clamps to month end, so the 31st can become the 30th.
            return WidestPreset(today.minusMonths(months.toLong()), monthsLabel(months))
        }
    }
}
