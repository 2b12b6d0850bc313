package com.zenravio.exchange.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.LoginApi
import com.zenravio.exchange.api.TradeApi
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.excelPartsOf
import com.zenravio.exchange.ui.common.line
import java.io.OutputStream
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// I/O is injected (default io); LocalDate default ranges read the zone
// property (tests pin it).
class HistoryViewModel(
    private val source: HistorySource = OwnHistory(),
    private val io: CoroutineDispatcher = Dispatchers.IO,
    private val zone: ZoneId = ZoneId.systemDefault(),
    initialRange: DateRange? = null,
    initialSide: SideFilter = SideFilter.All,
) : ViewModel() {
    constructor(
        api: TradeApi,
        login: LoginApi,
        io: CoroutineDispatcher = Dispatchers.IO,
        zone: ZoneId = ZoneId.systemDefault(),
    ) : this(OwnHistory(api, login), io, zone)
    /**
     * Today is fixed when the model is built in the given zone, so today does not move past
     * midnight.
     */
    private val today: DateRange = DateRange.today(zone)
    private val first: DateRange = initialRange ?: today

    private val _state = MutableStateFlow(
        HistoryUiState(
            range = first,
            side = initialSide,
            appliedRange = first,
            appliedSide = initialSide,
            today = today.to,
        ),
    )
    val state: StateFlow<HistoryUiState> = _state.asStateFlow()

    init {
        fetchTradeHistory()
        loadWhoseHistory()
    }

    /** Loads whose history this is; the state keeps its value when the source has none. */
    private fun loadWhoseHistory() {
        // A null id leaves loginId unchanged.
        viewModelScope.launch { source.whose()?.let { id -> _state.update { it.copy(loginId = id) } } }
    }

    /** Open the calendar on [field]. */
    fun openPicker(field: DateField) {
        _state.update { it.copy(picking = field) }
    }

    fun dismissPicker() {
        _state.update { it.copy(picking = null) }
    }

    /**
     * Commit a calendar selection into the pending range, then close.
     * A date before [HistoryUiState.earliest] is raised to it; a selection
     * that would invert the range moves the other end along with it.
     */
    fun pickDate(date: LocalDate) {
        val field = _state.value.picking ?: return
        val current = _state.value.range
        val floor = _state.value.earliest
        // A date before the earliest allowed one is raised to it before either end is set.
        val picked = if (floor != null && date.isBefore(floor)) floor else date
        val next =
            when (field) {
                // Picking a start after the current end moves the end too; with a range of the 3rd
                // to the 10th, picking the 12th as start gives the 12th to the 12th.
                DateField.From -> DateRange(picked, if (picked.isAfter(current.to)) picked else current.to)
                DateField.To -> DateRange(if (picked.isBefore(current.from)) picked else current.from, picked)
            }
        dismissPicker()
        setRange(next.from, next.to)
    }

    /**
     * Pending range. A start before [HistoryUiState.earliest] shows the
     * "goes back" notice for the known number of months; otherwise the
     * error is cleared.
     */
    fun setRange(from: LocalDate, to: LocalDate) {
        val pending = DateRange(from, to)
        _state.update { s ->
            val actualFrom = s.earliest
            // The pending range is stored unclamped; search refuses it while the start is still
            // too far back.
            val clamped = actualFrom != null && from.isBefore(actualFrom)
            s.copy(
                range = pending,
                error = if (clamped) goesBackLine(s.months) else null,
            )
        }
    }

    fun setSide(side: SideFilter) = _state.update { it.copy(side = side) }

    /** 검색 applies the pending range + side and loads. Blocked on inversion OR when the start reaches past the earliest date. */
    fun search() {
        val s = _state.value
        if (!s.canSearch || s.reachesTooFarBack) return
        // fetchTradeHistory reads only the applied fields, so the pending ones are copied over
        // first.
        _state.update { it.copy(appliedRange = it.range, appliedSide = it.side) }
        fetchTradeHistory()
    }

    fun fetchTradeHistory() {
        // This snapshot is taken before launching, so the request uses the filters applied at call
        // time even if state changes while it is in flight.
        val s = _state.value
        // An inverted applied range sends no request and leaves loading and error as they were.
        if (s.appliedRange.from.isAfter(s.appliedRange.to)) return
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = source.history(s.appliedRange.from.format(WIRE_DATE), s.appliedRange.to.format(WIRE_DATE), wire(s.appliedSide), zone.id)) {
                is ApiResult.Ok -> _state.update { prev ->
                    val received = r.value
                    // An earliest value that is missing or not in ISO yyyy-MM-dd form becomes
                    // null, and that null replaces the previous earliest.
                    val parsedEarliest = received.earliest?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
                    // A response without months keeps the last known count for the notice.
                    val effectiveMonths = received.months ?: prev.months
                    // An applied start before the server's earliest date is raised to it.
                    val clamped = parsedEarliest != null && prev.appliedRange.from.isBefore(parsedEarliest)
                    // clamped is true only when parsedEarliest is non-null, so this check always
                    // passes.
                    val newApplied = if (clamped) DateRange(checkNotNull(parsedEarliest), prev.appliedRange.to) else prev.appliedRange
                    // The pending range follows the raised start only if it still matched the
                    // applied range; a pending edit the user has not searched yet is kept.
                    prev.copy(
                        loading = false,
                        entries =
                            received.trades.map {
                                TradeHistoryEntry(
                                    no = it.no,
                                    tradeId = it.tradeId,
                                    side = it.type,
                                    amount = it.amount,
                                    at = it.at,
                                    dateTime = it.dateTime,
                                    counterpartId = it.counterpartId,
                                    feeNote = it.feeNote,
                                )
                            },
                        totalUsde = received.totalAmount,
                        excelParts = excelPartsOf(received.excelParts, received.excelPartRows, received.totalCount),
                        truncated = received.truncated,
                        error = if (clamped) goesBackLine(effectiveMonths) else prev.error,
                        earliestDate = parsedEarliest,
                        months = effectiveMonths,
                        appliedRange = newApplied,
                        range = if (clamped && prev.range == prev.appliedRange) newApplied else prev.range,
                    )
                }
                is ApiResult.Failed -> _state.update { it.copy(loading = false, error = r.line(R.string.history_load_failed)) }
                is ApiResult.Unreachable -> _state.update { it.copy(loading = false, error = LOAD_FAILED) }
            }
        }
    }

    /** Open the part picker; does nothing while there are no parts. */
    fun openExcelParts() {
        _state.update { s -> if (s.excelParts.isNotEmpty()) s.copy(excelPartsOpen = true) else s }
    }

    fun closeExcelParts() = _state.update { it.copy(excelPartsOpen = false) }

    /**
     * Export the applied range/side as .xlsx through the saver. [part] null is
     * the full export; a part number asks for that part, fed the same applied
     * filters.
     */
    fun exportToXlsxFile(part: Int? = null, open: () -> OutputStream?) {
        val s = _state.value
        // Only one export runs at a time; a call made during an export is ignored.
        if (s.exporting) return
        _state.update { it.copy(exporting = true, exportingPart = part, error = null) }
        viewModelScope.launch {
            val r =
                source.excel(
                    s.appliedRange.from.format(WIRE_DATE),
                    s.appliedRange.to.format(WIRE_DATE),
                    wire(s.appliedSide),
                    zone.id,
                    part,
                )
            val write: Line? =
                when (r) {
                    is ApiResult.Ok ->
                        try {
                            // The stream is opened and written on the io dispatcher; a null stream
                            // skips the write and reports no error.
                            withContext(io) { open()?.use { it.write(r.value) } }
                            null // saved, or open() gave no stream
                        } catch (_: Exception) {
                            WRITE_FAILED
                        }
                    is ApiResult.Failed -> r.line(R.string.history_load_failed)
                    is ApiResult.Unreachable -> LOAD_FAILED
                }
            // Every outcome clears exporting and exportingPart, and a successful export also clears
            // any earlier error.
            _state.update { it.copy(exporting = false, exportingPart = null, error = write) }
        }
    }

    private fun wire(side: SideFilter): String =
        when (side) {
            // These strings are the side values sent to the source.
            SideFilter.All -> "ALL"
            SideFilter.Buy -> "BUY"
            SideFilter.Sell -> "SELL"
        }

    private companion object {
        val WIRE_DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val LOAD_FAILED = Line.Ours(R.string.history_load_failed)
        val WRITE_FAILED = Line.Ours(R.string.error_write_file)
    }
}
