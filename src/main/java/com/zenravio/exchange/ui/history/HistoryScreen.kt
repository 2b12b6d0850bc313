/*
 * Renders the trade-history screen from a HistoryUiState and holds no state of its own apart from
 * the date picker's selection. Every user action is passed out through a callback. HistoryScreen
 * stacks a title, the date-range buttons, the side chips, the download and search buttons and an
 * optional error. Below these it shows either a spinner or a table (header, lazy trade rows,
 * total, truncation note), then a close link. Tapping a date button calls onOpenPicker, and
 * DayPicker is shown for as long as the caller keeps state.picking non-null. The table columns
 * share the weight and padding constants so that each heading lines up over its values.
 */
package com.zenravio.exchange.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.ui.common.sideRes
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

import java.time.Instant
import java.time.LocalDate

// Column widths of the history table: Amount widest, then Date/Time, Counterparty, Type, No.
private const val WEIGHT_NO = 0.06f
/**
 * The five weights add up to exactly 1.0 (0.06 + 0.19 + 0.16 + 0.33 + 0.26), so each column takes
 * that fraction of the row width. HeaderRow and TradeRow must use the same weight for each column,
 * or the headings drift away from their values.
 */
private const val WEIGHT_COUNTERPARTY = 0.19f
private const val WEIGHT_TYPE = 0.16f
private const val WEIGHT_AMOUNT = 0.33f
private const val WEIGHT_DATE_TIME = 0.26f

/**
 * Both header and trade cells use these paddings: CELL_PAD_H on each side of every cell and
 * ROW_PAD_V above and below every row.
 */
private val CELL_PAD_H = 4.dp
private val ROW_PAD_V = 10.dp

/** Trade-history list screen with explicit range pickers. */
@Composable
fun HistoryScreen(
    state: HistoryUiState,
    onSide: (SideFilter) -> Unit,
    onExport: () -> Unit,
    onSearch: () -> Unit,
    onOpenPicker: (DateField) -> Unit,
    onPickDate: (LocalDate) -> Unit,
    onDismissPicker: () -> Unit,
    onClose: () -> Unit,
) {
    // The loading box and the LazyColumn below both take weight(1f), so they absorb the leftover
    // height and keep the close link pinned to the bottom.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(ExchangeColors.background)
                // Keep the content clear of the system bars.
                .systemBarsPadding()
                .padding(SjoDims.screenPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When loginId is set it is formatted into the title; when it is null the generic title is
        // used.
        Text(
            text = state.loginId?.let { stringResource(R.string.history_title_of, it) }
                ?: stringResource(R.string.history_title),
            color = ExchangeColors.sellCall,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp,
        )
        Spacer(Modifier.height(SjoDims.itemSpacing))

        DateRangeRow(range = state.range, onOpen = onOpenPicker)
        Spacer(Modifier.height(8.dp))
        SideFilterRow(selected = state.side, onSide = onSide)
        Spacer(Modifier.height(8.dp))

        // Each button takes weight(1f), so the two split the row evenly. Download is blocked
        // during an export and also during a search load, but it shows its spinner only for the
        // export.
        Row(horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing)) {
            DownloadButton(
                enabled = !state.exporting && !state.loading,
                loading = state.exporting,
                onClick = onExport,
                modifier = Modifier.weight(1f),
            )
            // SearchButton receives canSearch, searchPending and loading separately and combines
            // them itself into its clickable state and its colouring.
            SearchButton(
                enabled = state.canSearch,
                pending = state.searchPending,
                loading = state.loading,
                onClick = onSearch,
                modifier = Modifier.weight(1f),
            )
        }
        // The error text and its spacer appear only when an error is set, so no empty gap is left
        // when there is none.
        state.error?.let {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Text(text = it.text(), color = ExchangeColors.error, fontSize = 11.sp)
        }

        Spacer(Modifier.height(SjoDims.itemSpacing))

        // While loading, the whole table, total and truncation note are replaced by a centred
        // spinner that fills the same weighted space.
        if (state.loading) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = ExchangeColors.onSurfaceVariant,
                    strokeWidth = 2.dp,
                )
            }
        } else {
            // The amount heading switches to the fee-inclusive label if at least one entry has a
            // fee note. For an empty list any() returns false, so the plain label is used.
            HeaderRow(feeIncluded = state.entries.any { it.feeNote != null })
            LazyColumn(modifier = Modifier.weight(1f)) {
                // Keying rows by tradeId keeps each row's identity stable when the list changes.
                // LazyColumn requires keys to be unique, so a repeated tradeId makes it throw.
                items(state.entries, key = { it.tradeId }) { TradeRow(it) }
            }
            // The total row appears only when a total is present, so TotalRow never has to show an
            // empty amount in practice.
            if (state.totalUsde != null) TotalRow(state)
            // The note is shown under the list when the state marks the result as truncated.
            if (state.truncated) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.history_truncated),
                    color = ExchangeColors.onSurfaceVariant,
                    fontSize = 11.sp,
                )
            }
        }

        Spacer(Modifier.height(SjoDims.itemSpacing))
        // The close link is centred across the full width, and its padding enlarges the tap area
        // beyond the text itself.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.close),
                modifier =
                    Modifier
                        .clickable(onClick = onClose)
                        .padding(horizontal = 24.dp, vertical = 10.dp),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }

    // Day picker dialog for whichever bound was tapped.
    state.picking?.let { which ->
        DayPicker(
            initial = if (which == DateField.From) state.range.from else state.range.to,
            earliest = state.earliest,
            onPick = onPickDate,
            onDismiss = onDismissPicker,
            today = state.today,
        )
    }
}

/** From / To date buttons; a tap opens the calendar (restricted picker) for that bound. */
@Composable
fun DateRangeRow(
    range: DateRange,
    onOpen: (DateField) -> Unit,
) {
    // The two bound buttons share the width equally, with the "~" separator sized to its own text
    // between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each button reports only which bound was tapped. Which date the picker then edits
        // depends on the state.picking value that the caller sets.
        DateButton(date = range.from, modifier = Modifier.weight(1f)) { onOpen(DateField.From) }
        Text(text = "~", color = ExchangeColors.onSurfaceVariant, fontSize = 13.sp)
        DateButton(date = range.to, modifier = Modifier.weight(1f)) { onOpen(DateField.To) }
    }
}

/**
 * Shows the date through LocalDate.toString, which gives the ISO yyyy-MM-dd form. Clipping comes
 * before border and clickable so that the ripple stays inside the rounded shape.
 */
@Composable
private fun DateButton(
    date: LocalDate,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier =
            modifier
                .height(44.dp)
                .clip(RoundedCornerShape(SjoDims.rowRadius))
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.rowRadius))
                .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = date.toString(), color = ExchangeColors.onSurface, fontSize = 13.sp, fontFamily = FontFamily.Monospace)
    }
}

/**
 * Calendar day picker rendered as a dialog. The selectable range is restricted to
 * `[earliest, today]`; without an earliest date only the upper bound applies.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DayPicker(
    initial: LocalDate,
    earliest: LocalDate?,
    onPick: (LocalDate) -> Unit,
    onDismiss: () -> Unit,
    today: LocalDate = LocalDate.now(java.time.ZoneOffset.UTC),
) {
    // date-only picker in UTC
    val todayMs = remember(today) { today.atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli() }
    // Both bounds are converted to milliseconds at UTC midnight, the same form in which the
    // Material DatePicker passes candidate days. A null earliest date stays null, and
    // isSelectableDate then treats the range as having no lower bound.
    val earliestMs = remember(earliest) { earliest?.atStartOfDay(java.time.ZoneOffset.UTC)?.toInstant()?.toEpochMilli() }
    // initialSelectedDateMillis is taken only on first composition. A later change to initial does
    // not move the selection while the dialog stays open.
    val state =
        rememberDatePickerState(
            initialSelectedDateMillis = initial.atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli(),
            selectableDates =
                remember(earliestMs, todayMs) {
                    // The SelectableDates object is rebuilt only when one of the millisecond
                    // bounds changes, so an unchanged range keeps the same instance across
                    // recompositions.
                    object : SelectableDates {
                        /**
                         * This year check is only a coarse filter for the year list. For example,
                         * with earliest in year Y every day of Y stays listed here, and
                         * isSelectableDate then rejects the days before earliest.
                         */
                        override fun isSelectableYear(year: Int): Boolean =
                            year <= today.year && (earliest == null || year >= earliest.year)

                        /**
                         * Both ends are inclusive. Because candidate days and todayMs are both UTC
                         * midnights, today itself passes (equal values), while tomorrow is
                         * 86,400,000 ms greater and fails.
                         */
                        override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                            utcTimeMillis <= todayMs && (earliestMs == null || utcTimeMillis >= earliestMs)
                    }
                },
        )
    // The confirm button stays disabled until a day is selected. It turns the milliseconds back
    // into a LocalDate using the same UTC offset, so the round trip returns the same calendar day.
    // Confirming only calls onPick; the dialog closes only once the caller clears state.picking.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { state.selectedDateMillis?.let { onPick(Instant.ofEpochMilli(it).atZone(java.time.ZoneOffset.UTC).toLocalDate()) } },
                enabled = state.selectedDateMillis != null,
            ) { Text(stringResource(R.string.confirm)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    ) { DatePicker(state = state) }
}

/**
 * The three chips share the width equally, and the one whose value equals selected is drawn
 * highlighted.
 */
@Composable
private fun SideFilterRow(
    selected: SideFilter,
    onSide: (SideFilter) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each chip reports its own fixed filter value, so tapping the chip that is already
        // selected reports that same value again.
        Chip(
            label = stringResource(R.string.filter_all),
            selected = selected == SideFilter.All,
            modifier = Modifier.weight(1f)
        ) { onSide(SideFilter.All) }
        Chip(
            label = stringResource(R.string.side_buy),
            selected = selected == SideFilter.Buy,
            modifier = Modifier.weight(1f)
        ) { onSide(SideFilter.Buy) }
        Chip(
            label = stringResource(R.string.side_sell),
            selected = selected == SideFilter.Sell,
            modifier = Modifier.weight(1f)
        ) { onSide(SideFilter.Sell) }
    }
}

/**
 * Selection changes only the border colour and the text colour and weight; the background is the
 * same in both states.
 */
@Composable
private fun Chip(
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // One shape instance is used for both clip and border, so the click ripple and the outline
    // follow the same corners.
    val shape = RoundedCornerShape(SjoDims.chipRadius)
    Box(
        modifier =
            modifier
                .clip(shape)
                .background(ExchangeColors.surface)
                .border(
                    SjoDims.borderWidth,
                    if (selected) ExchangeColors.onSurface else ExchangeColors.outline,
                    shape,
                )
                .clickable(onClick = onClick)
                .padding(
                    horizontal = SjoDims.chipPaddingHorizontal,
                    vertical = SjoDims.chipPaddingVertical,
                ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = if (selected) ExchangeColors.onSurface else ExchangeColors.onSurfaceVariant,
            fontSize = 11.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        )
    }
}

/**
 * Uses the same vertical padding, column order and weights as TradeRow, which keeps the header
 * aligned with the rows beneath it.
 */
@Composable
private fun HeaderRow(feeIncluded: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = ROW_PAD_V),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The amount heading is end-aligned to match the end-aligned amount values; the other
        // headings are centred like their cells.
        HeaderCell(stringResource(R.string.history_col_no), WEIGHT_NO, TextAlign.Center)
        HeaderCell(stringResource(R.string.history_col_counterparty), WEIGHT_COUNTERPARTY, TextAlign.Center)
        HeaderCell(stringResource(R.string.history_col_type), WEIGHT_TYPE, TextAlign.Center)
        // Fee-inclusive amount label when any entry carries a fee note.
        HeaderCell(
            if (feeIncluded) stringResource(R.string.history_col_amount_fee) else stringResource(R.string.history_col_amount),
            WEIGHT_AMOUNT,
            TextAlign.End,
        )
        HeaderCell(stringResource(R.string.history_col_date_time), WEIGHT_DATE_TIME, TextAlign.Center)
    }
}

/**
 * A heading is limited to one line without wrapping, so a long label is cut off rather than making
 * the header row taller.
 */
@Composable
private fun RowScope.HeaderCell(
    label: String,
    weight: Float,
    align: TextAlign = TextAlign.Start,
) {
    Text(
        text = label,
        modifier = Modifier.weight(weight).padding(horizontal = CELL_PAD_H),
        color = ExchangeColors.onSurfaceVariant,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        textAlign = align,
        softWrap = false,
        maxLines = 1,
    )
}

/**
 * Cell order and weights must match HeaderRow exactly, one Text per column.
 */
@Composable
private fun TradeRow(entry: TradeHistoryEntry) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = ROW_PAD_V),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = entry.no.toString(),
            modifier = Modifier.weight(WEIGHT_NO).padding(horizontal = CELL_PAD_H),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 10.sp,
            fontFamily = FontFamily.Monospace,
            textAlign = TextAlign.Center,
        )
        // A missing counterparty is shown as an em dash, so the cell is never left blank.
        Text(
            text = entry.counterpartId ?: "—",
            modifier = Modifier.weight(WEIGHT_COUNTERPARTY).padding(horizontal = CELL_PAD_H),
            color = ExchangeColors.onSurface,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
        )
        // Only Side.BUY gets the buy colour; every other side value is drawn in the sell colour.
        Text(
            text = stringResource(sideRes(entry.side)),
            modifier = Modifier.weight(WEIGHT_TYPE).padding(horizontal = CELL_PAD_H),
            color = if (entry.side == Side.BUY) ExchangeColors.buyCall else ExchangeColors.sellCall,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // A monospace font with end alignment makes the digits of amounts in different rows line
        // up at the right edge.
        Text(
            text = entry.amount.display(),
            modifier = Modifier.weight(WEIGHT_AMOUNT).padding(horizontal = CELL_PAD_H),
            color = ExchangeColors.onSurface,
            fontSize = 12.sp,
            fontFamily = FontFamily.Monospace,
            textAlign = TextAlign.End,
        )
        Text(
            text = entry.dateTimeText(),
            modifier = Modifier.weight(WEIGHT_DATE_TIME).padding(horizontal = CELL_PAD_H),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 10.sp,
            fontFamily = FontFamily.Monospace,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Shows the USDE total in a rounded, tinted box. The empty-string fallback applies only if the
 * function is called with no total.
 */
@Composable
private fun TotalRow(state: HistoryUiState) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(SjoDims.rowRadius))
                .background(ExchangeColors.surfaceVariant)
                .padding(
                    horizontal = SjoDims.rowPaddingHorizontal,
                    vertical = SjoDims.rowPaddingVertical,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The weighted label takes all the free width, which pushes the amount and the unit to the
        // right edge of the box.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(
                text = stringResource(R.string.history_total),
                modifier = Modifier.weight(1f),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.8.sp,
            )
            // The total uses the same display() formatting as each row's amount.
            Text(
                text = state.totalUsde?.display() ?: "",
                color = ExchangeColors.onSurface,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
            )
            Spacer(Modifier.size(6.dp))
            Text(text = "USDE", color = ExchangeColors.sellCall, fontSize = 11.sp)
        }
    }
}

/**
 * enabled controls both the background and whether the box reacts to taps. HistoryScreen passes
 * enabled false during an export, so the spinner sits on a flat, non-clickable button.
 */
@Composable
private fun DownloadButton(
    enabled: Boolean,
    loading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The shape is clipped before the background so that both the gradient and the flat fill
    // follow the rounded corners.
    val shape = RoundedCornerShape(SjoDims.buttonRadius)
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(SjoDims.buttonHeight)
                .clip(shape)
                // Enabled = the accept gradient; disabled = flat surface variant.
                .then(if (enabled) Modifier.background(ExchangeColors.acceptGradient) else Modifier.background(ExchangeColors.surfaceVariant))
                .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // While loading, the spinner replaces the label entirely.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = ExchangeColors.onSurface, strokeWidth = 2.dp)
        } else {
            Text(
                text = stringResource(R.string.history_download),
                color = if (enabled) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}

/**
 * Full-width Search button (fetch the history for the chosen range/side). It is highlighted
 * with the accept gradient while a search is pending and possible.
 */
@Composable
private fun SearchButton(
    enabled: Boolean,
    pending: Boolean,
    loading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A button may be enabled yet still not live: a load in progress disables tapping even when a
    // search is otherwise allowed.
    val shape = RoundedCornerShape(SjoDims.buttonRadius)
    val live = enabled && !loading
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(SjoDims.buttonHeight)
                .clip(shape)
                // Accept gradient only while pending and searchable; flat otherwise.
                .then(
                    if (live && pending) {
                        Modifier.background(ExchangeColors.acceptGradient)
                    } else {
                        Modifier.background(ExchangeColors.surfaceVariant)
                    },
                )
                .clickable(enabled = live, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner shows whenever loading is true, regardless of whether a search is pending.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = ExchangeColors.onSurface, strokeWidth = 2.dp)
        } else {
            Text(
                text = stringResource(R.string.history_search),
                color =
                    when {
                        // The label colour follows one of three cases. Live and pending means
                        // background-coloured text on the gradient. Live but not pending, for
                        // example canSearch true, pending false and loading false, means onSurface
                        // text on a flat fill that can still be tapped. Anything else means dimmed
                        // text on a button that cannot be tapped.
                        live && pending -> ExchangeColors.background
                        live -> ExchangeColors.onSurface
                        else -> ExchangeColors.onSurfaceVariant
                    },
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}
