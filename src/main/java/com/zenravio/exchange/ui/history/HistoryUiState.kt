package com.zenravio.exchange.ui.history

import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.ui.common.ExcelPart
import com.zenravio.exchange.ui.common.Line
import java.time.LocalDate

/**
 * The input and applied fields start equal, so searchPending starts false. loading starts true, so
 * canSearch stays false until loading is cleared.
 */
data class HistoryUiState(
    val loading: Boolean = true,
    val loginId: String? = null,
    /** 열린 달력. null 이면 닫힘 — 두 달력이 동시에 열리는 일이 없다. */
    val picking: DateField? = null,
    /** 입력 중인 기간. */
    val range: DateRange = DateRange.today(),
    /** 입력 중인 종류. */
    val side: SideFilter = SideFilter.All,
    /** 마지막으로 검색에 적용된 기간. */
    val appliedRange: DateRange = DateRange.today(),
    val appliedSide: SideFilter = SideFilter.All,
    /** 달력의 "오늘". */
    val today: LocalDate = LocalDate.now(),
    val entries: List<TradeHistoryEntry> = emptyList(),
    val totalUsde: Usde? = null,
    val exporting: Boolean = false,
    val exportingPart: Int? = null,
    /** 엑셀 내보내기 파트 목록. */
    val excelParts: List<ExcelPart> = emptyList(),
    val excelPartsOpen: Boolean = false,
    val error: Line? = null,
    /** 조회 가능한 가장 이른 날짜. 모르면 null. */
    val earliestDate: LocalDate? = null,
    val months: Int = 3,
    /** 결과가 잘렸나. */
    val truncated: Boolean = false,
) {
    /**
     * Alias of earliestDate. canSearch checks neither searchPending nor reachesTooFarBack, so an
     * unchanged or too-early range can still be searched.
     */
    val earliest: LocalDate? get() = earliestDate

    /** [earliest] 를 알고 있을 때만 켜진다 — 모르면 켤 근거도 끌 근거도 없다. */
    val reachesTooFarBack: Boolean get() = earliest?.let { range.from.isBefore(it) } ?: false

    /** 아직 검색에 적용되지 않은 입력이 있나. */
    val searchPending: Boolean get() = range != appliedRange || side != appliedSide

    /** 검색을 누를 수 있나. 기간이 유효하고 로딩 중이 아닐 때만. */
    val canSearch: Boolean get() = range.valid && !loading
}
