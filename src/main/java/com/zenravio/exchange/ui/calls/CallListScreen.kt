/*
 * Draws the call board screen from a single CallListUiState and sends every user action back
 * through the callback parameters, so the screen holds no state of its own beyond list scrolling.
 * The Scaffold stacks the optional halt strip, the range chips, the stop-receiving link, the
 * buy/sell switch and then exactly one of a spinner, a failure message or the paged call list.
 * Three overlays are decided after the Scaffold: the accept dialog when state.dialog is set, a
 * blocking empty-calls dialog only when nothing else is happening, and the trade popup. Paging is
 * driven from CallBoard, which watches scroll position and asks for more through onLoadMore.
 */
package com.zenravio.exchange.ui.calls

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.Call
import com.zenravio.exchange.api.CustomerCenterGuide
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.RangeBand
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.ui.common.CallTradePopup
import com.zenravio.exchange.ui.common.CallTradeState
import com.zenravio.exchange.ui.common.HaltNotice
import com.zenravio.exchange.ui.common.HaltStrip
import com.zenravio.exchange.ui.common.gradeRes
import com.zenravio.exchange.ui.common.sideRes
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

/**
 * 콜 보드 화면 — 레인지 칩, 수신 중지, 매수/매도 선택, 콜 목록과
 * 수락 확인 창·빈 목록 창·거래 팝업.
 */
@Composable
internal fun CallListScreen(
    state: CallListUiState,
    onSelectRange: (String) -> Unit,
    onStopReceiving: () -> Unit,
    onSelectSide: (Side) -> Unit,
    onOpenCall: (Call) -> Unit,
    onLoadMore: () -> Unit,
    onDismissDialog: () -> Unit,
    onAcceptCall: () -> Unit,
    halt: HaltNotice? = null,
    callTrade: CallTradeState = CallTradeState.None,
    customerCenter: CustomerCenterGuide? = null,
) {
    // The Scaffold's inner padding is applied before the horizontal screen padding, so content
    // first clears the top bar and then gets side margins.
    Scaffold(containerColor = ExchangeColors.background, topBar = { TerminalTopBar(state.role, state.live, state.side) }) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = SjoDims.screenPadding)) {
            // The spacer sits inside the let, so no gap is left above the range chips when there
            // is no halt notice.
            halt?.let { HaltStrip(it); Spacer(Modifier.height(6.dp)) }
            RangeFilterRow(state.bands, state.ranges, onSelectRange)
            Spacer(Modifier.height(6.dp))
            Text(
                text = stringResource(R.string.calls_stop_receiving),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
                modifier = Modifier.clickable(onClick = onStopReceiving).padding(vertical = 6.dp),
            )
            Spacer(Modifier.height(6.dp))
            BoardFilterBar(state.side, onSelectSide)
            Spacer(Modifier.height(SjoDims.itemSpacing))

            // Branch order sets priority: if loading and failedToLoad are both true the spinner
            // wins, and the list is only composed when neither flag is set.
            when {
                state.loading -> CenteredSpinner()
                state.failedToLoad -> LoadFailure(
                    state.sessionExpired,
                    state.failureMessage,
                )
                else -> CallBoard(
                    state = state,
                    onOpenCall = onOpenCall,
                    onLoadMore = onLoadMore,
                )
            }
        }
    }

    // The accept dialog depends only on state.dialog, so it can appear over the spinner, the
    // failure message or the list alike.
    state.dialog?.let { dialog -> AcceptCallDialog(dialog, onDismissDialog, onAcceptCall) }
    // 거래 팝업·수락 창·로딩·에러가 없고 보이는 콜이 비었을 때만 빈 콜 창을 띄운다.
    val calmScreen = callTrade == CallTradeState.None
        && state.dialog == null
        && !state.loading
        && !state.failedToLoad
        && state.visibleCalls.isEmpty()
    // All five conditions must hold: for example an empty list while loading shows the spinner
    // without the dialog, and an open accept dialog or any trade state other than None suppresses
    // it. Because visibleCalls is checked rather than calls, the dialog can appear even when calls
    // holds entries that are not visible.
    if (calmScreen) {
        EmptyCallsDialog(onStopReceiving = onStopReceiving)
    }
    // Composed on every pass after the other overlays; the empty-calls check above already
    // excludes every trade state but None, so the two never show together.
    CallTradePopup(callTrade, customerCenter)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TerminalTopBar(role: Grade?, live: Boolean, side: Side) {
    // The title resource is chosen by side, and any side other than BUY gets the sell title.
    TopAppBar(
        title = {
            Text(
                stringResource(
                    if (side == Side.BUY) R.string.call_list_title_buy else R.string.call_list_title_sell,
                ),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 1.2.sp,
            )
        },
        actions = {
            LiveDot(live = live)
            Spacer(Modifier.width(8.dp))
            RoleBadge(role)
            Spacer(Modifier.width(SjoDims.chipPaddingHorizontal))
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = ExchangeColors.background,
            titleContentColor = ExchangeColors.onSurface,
        ),
    )
}

@Composable
private fun RoleBadge(role: Grade?) {
    // A null role renders nothing, so the top bar actions then hold only the live dot and spacers.
    if (role == null) return
    val shape = RoundedCornerShape(SjoDims.chipRadius)
    // MASTER gets a brighter border and brighter text than every other grade, which share the
    // outline border and the variant text colour.
    val accent = if (role == Grade.MASTER) {
        ExchangeColors.onSurfaceVariant
    } else {
        ExchangeColors.outline
    }
    Text(
        text = stringResource(gradeRes(role)),
        color = if (role == Grade.MASTER) ExchangeColors.onSurface else ExchangeColors.onSurfaceVariant,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.8.sp,
        modifier = Modifier
            .clip(shape)
            .border(SjoDims.borderWidth, accent, shape)
            .padding(horizontal = SjoDims.chipPaddingHorizontal, vertical = SjoDims.chipPaddingVertical),
    )
}

/**
 * 레인지 칩 행 — 밴드마다 칩 하나, 칩들은 행의 폭을 똑같이 나눠 갖는다.
 */
@Composable
private fun RangeFilterRow(
    bands: List<RangeBand>,
    selectedRanges: Set<String>,
    onSelectRange: (String) -> Unit,
) {
    // Each chip gets weight 1, so the row's width minus the gaps is split evenly: with four bands
    // and 8dp gaps each chip gets (width minus 24dp) divided by four, however long its label is.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = SjoDims.itemSpacing),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        for (band in bands) {
            // A chip is selected when its band code is in the set, so any number of chips can show
            // as selected at once; the label is only shown, and the code is what goes back through
            // onSelectRange.
            RangeChip(
                label = band.label,
                selected = band.code in selectedRanges,
                onClick = { onSelectRange(band.code) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
private fun RangeChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Border and text both switch to onSurface when selected; the chip background stays surface
    // either way.
    val border = if (selected) ExchangeColors.onSurface else ExchangeColors.outline
    val textColor = if (selected) ExchangeColors.onSurface else ExchangeColors.onSurfaceVariant
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(SjoDims.chipRadius))
            .background(ExchangeColors.surface)
            .border(SjoDims.borderWidth, border, RoundedCornerShape(SjoDims.chipRadius))
            .clickable(onClick = onClick)
            .padding(horizontal = SjoDims.chipPaddingHorizontal, vertical = SjoDims.chipPaddingVertical),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = textColor,
            fontSize = 11.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        )
    }
}

/**
 * 매수/매도 중 하나를 고르는 칩 쌍 — 선택된 쪽은 반전 색으로 채운다.
 */
@Composable
private fun BoardFilterBar(
    side: Side,
    onSelectSide: (Side) -> Unit,
) {
    // Exactly one of the two chips is selected for a given side, since each compares the current
    // side with its own value.
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
        FilterChip(R.string.filter_side_buy, side == Side.BUY) { onSelectSide(Side.BUY) }
        FilterChip(R.string.filter_side_sell, side == Side.SELL) { onSelectSide(Side.SELL) }
    }
}

@Composable
private fun FilterChip(
    labelRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // A selected chip inverts the scheme, with background-coloured text on an onSurface fill,
    // while an unselected one uses variant text on surfaceVariant.
    Text(
        text = stringResource(labelRes),
        color = if (selected) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
        fontSize = 11.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        modifier = Modifier
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .background(if (selected) ExchangeColors.onSurface else ExchangeColors.surfaceVariant)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
    )
}

@Composable
private fun CallBoard(
    state: CallListUiState,
    onOpenCall: (Call) -> Unit,
    onLoadMore: () -> Unit,
) {
    // The list state is remembered here, so scroll position survives recomposition but resets if
    // CallBoard leaves the composition, for example while the spinner or failure branch is shown.
    val listState = rememberLazyListState()
    // derivedStateOf turns the frequently changing layout info into one boolean, so readers
    // recompose only when nearEnd flips, not on every scroll frame.
    val nearEnd by remember {
        derivedStateOf {
            val layout = listState.layoutInfo
            val lastVisible = layout.visibleItemsInfo.lastOrNull()?.index ?: -1
            // With 20 items and LOAD_MORE_AHEAD 5 this becomes true once the last visible index
            // reaches 15. An empty list gives false, and the loading-more item counts toward
            // totalItemsCount.
            layout.totalItemsCount > 0 && lastVisible >= layout.totalItemsCount - LOAD_MORE_AHEAD
        }
    }
    // The calls.size key restarts the effect after a page arrives: if the list is still near its
    // end, nearEnd stays true and would not retrigger by itself, so the size change causes the
    // next request. Nothing here stops repeat calls while a load is in flight.
    LaunchedEffect(nearEnd, state.hasMore, state.calls.size) {
        if (nearEnd && state.hasMore) onLoadMore()
    }

    LazyColumn(
        state = listState,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // orderId is the item key, so it must be unique within visibleCalls; LazyColumn rejects
        // duplicate keys, and stable keys keep scroll position when calls are added or removed.
        items(state.visibleCalls, key = { it.orderId }) { entry ->
            CallCard(entry, null) { onOpenCall(entry) }
        }
        if (state.loadingMore) {
            // The loading row is a separate keyed item after the calls, so it scrolls in at the
            // bottom instead of replacing the list.
            item(key = "loading-more") {
                CenteredSpinner()
            }
        }
    }
}

/**
 * 콜 카드 — 잠금 중인 콜은 눌리지 않고, 사이드 칩 자리에 남은 초를 띄운다.
 */
@Composable
internal fun CallCard(
    entry: Call,
    lockSeconds: Long?,
    onClick: () -> Unit,
) {
    // The side picks the accent colour used for the border, denomination, fee line and side chip;
    // any side other than BUY uses the sell colour.
    val isBuy = entry.side == Side.BUY
    val contract = if (isBuy) ExchangeColors.buyCall else ExchangeColors.sellCall
    val lockedLabel = lockSeconds != null
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.cardRadius))
            .background(ExchangeColors.surface)
            .border(SjoDims.borderWidth, contract.copy(alpha = 0.45f), RoundedCornerShape(SjoDims.cardRadius))
            .clickable(enabled = !lockedLabel, onClick = onClick) // 잠금 중에는 클릭 자체를 막는다
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.Start) {
                // The size tier comes from the displayed string's length, so grouping characters
                // and decimals count toward it.
                Text(
                    text = entry.amount.display(),
                    color = ExchangeColors.onSurface,
                    fontSize = amountFontSize(entry.amount.display()),
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    maxLines = 1,
                    softWrap = false,
                )
                Spacer(Modifier.width(6.dp))
                Text(stringResource(R.string.denom), color = contract, fontSize = 11.sp, letterSpacing = 1.sp)
            }
            Spacer(Modifier.height(4.dp))
            // The secondary line repeats the same displayed amount after the one-to-one cash
            // label, prefixed by the order id.
            Text(
                text = "#${entry.orderId}" +
                    "  ·  " + stringResource(R.string.cash_one_to_one) + " " + entry.amount.display(),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 11.sp,
                fontFamily = FontFamily.Monospace,
                maxLines = 1,
                softWrap = false,
            )
            // The fee line and its 2dp spacer appear only when feeLine returns a value, so cards
            // without one are shorter.
            entry.feeLine()?.let { line ->
                Spacer(Modifier.height(2.dp))
                Text(line.text(), color = contract, fontSize = 11.sp)
            }
        }

        // SideChip 자리에 같은 폭의 카운트를 덮는다 — 카드 폭이 흔들리지 않게 레이아웃 자리는
        // SideChip이 그대로 책임지고, 보이기만 바꾼다.
        Box(contentAlignment = Alignment.Center) {
            // alpha(0) hides the chip but keeps its measured size, and the Box centres the
            // countdown over that space.
            SideChip(entry.side, contract, if (lockSeconds != null) Modifier.alpha(0f) else Modifier)
            if (lockSeconds != null) {
                LockCount(lockSeconds, contract)
            }
        }
    }
}

@Composable
private fun LockCount(seconds: Long, contract: Color) {
    Text(
        text = "$seconds",
        color = contract,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
        maxLines = 1,
        softWrap = false,
    )
}

@Composable
private fun SideChip(type: Side, contract: Color, modifier: Modifier = Modifier) {
    Text(
        text = stringResource(sideRes(type)),
        color = contract,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.8.sp,
        modifier = modifier
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .background(contract.copy(alpha = 0.14f))
            .padding(horizontal = 10.dp, vertical = 5.dp),
    )
}

/**
 * 보이는 콜이 없을 때 띄우는 대기 창 — 바깥 터치로는 닫히지 않고, 수신 중지 버튼만 둔다.
 */
@Composable
private fun EmptyCallsDialog(onStopReceiving: () -> Unit) {
    // An empty dismiss callback means back presses and outside taps do nothing; the dialog goes
    // away only when the caller's state stops meeting the calm-screen conditions.
    Dialog(onDismissRequest = {}) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                stringResource(R.string.empty_calls),
                color = ExchangeColors.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.empty_calls_hint),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(14.dp))
            // The small spinner signals that the board is still waiting for calls.
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = ExchangeColors.sellCall,
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.height(20.dp))
            // The whole full-width box is the click target, not just its label, and it calls the
            // same onStopReceiving as the link on the screen.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(SjoDims.buttonHeight)
                    .clip(RoundedCornerShape(SjoDims.buttonRadius))
                    .background(ExchangeColors.surfaceVariant)
                    .clickable(onClick = onStopReceiving),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(R.string.calls_stop_receiving),
                    color = ExchangeColors.onSurface,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp,
                )
            }
        }
    }
}

@Composable
private fun CenteredSpinner() {
    // fillMaxSize makes the spinner take the whole remaining area in the main branch and a
    // full-size item at the list's end when loading more.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(28.dp), color = ExchangeColors.onSurfaceVariant, strokeWidth = 2.dp)
    }
}

@Composable
private fun LoadFailure(sessionExpired: Boolean, message: String?) {
    // A non-null message is shown as given, even if sessionExpired is true; only a null message
    // falls back to the session or network text.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // 서버 메시지가 있으면 그대로, 없으면 원인별 기본 문구
        Text(
            text = message ?: stringResource(
                if (sessionExpired) R.string.error_session_expired else R.string.error_network,
            ),
            color = ExchangeColors.error,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * 금액 문자열이 길수록 글자 크기를 줄인다.
 */
private fun amountFontSize(text: String): TextUnit = when {
    // For example a nine-character string such as 1,234,567 gets 22sp, lengths ten to twelve get
    // 18sp, and anything longer gets 15sp.
    text.length <= 9 -> 22.sp
    text.length <= 12 -> 18.sp
    else -> 15.sp
}

/** 목록 실시간 갱신 여부를 보여주는 점. */
@Composable
private fun LiveDot(live: Boolean) {
    // An 8dp box with a 4dp corner radius draws a full circle, green when live and
    // outline-coloured otherwise.
    Box(
        modifier = Modifier
            .size(8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(if (live) LIVE_GREEN else ExchangeColors.outline),
    )
}

/**
 * Used only by LiveDot for the live state.
 */
private val LIVE_GREEN = Color(0xFF3DDC84)

/**
 * 목록 끝에서 이 개수 안쪽이 보이면 다음 페이지를 부른다.
 */
private const val LOAD_MORE_AHEAD = 5
