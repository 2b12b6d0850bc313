package com.zenravio.exchange.ui.common

import com.zenravio.exchange.R

/**
 * 분리된 엑셀 파일 하나: [number]번째 파트, 거래 [first]번부터 [last]번까지.
 */
data class ExcelPart(val number: Int, val first: Long, val last: Long) {
    /** "파트 n (a–b번)" — 거래 번호는 세 자리마다 묶는다. */
    fun label(): Line =
        Line.OursWith(R.string.excel_part_label, listOf(number.toString(), grouped(first), grouped(last)))
}
