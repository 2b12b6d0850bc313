/*
 * Draws the call list setup screen inside a modal navigation drawer. It works from a
 * caller-supplied CallSetupUiState and sends every choice back out through callbacks. The screen
 * itself holds only the drawer state and whether the customer center dialog is open. Content runs
 * top to bottom: an optional halt strip, a header with the menu, the side buttons, the capped list
 * of range bands, then a reason line and the board button pinned to the bottom. The reason line is
 * picked by priority from filing status, reasonShut and the balance refusal. The customer center
 * dialog and the trade popup are drawn over the content, and a held trade keeps the dialog shut.
 */
package com.zenravio.exchange.ui.setup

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
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.api.CustomerCenterGuide
import com.zenravio.exchange.api.RangeBand
import com.zenravio.exchange.ui.common.CallTradePopup
import com.zenravio.exchange.ui.common.CallTradeState
import com.zenravio.exchange.ui.common.CustomerCenterDialog
import com.zenravio.exchange.ui.common.HaltNotice
import com.zenravio.exchange.ui.common.HaltStrip
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.R
import kotlinx.coroutines.launch

/**
 * Call list setup: pick a side, then trade-range bands up to the limit.
 * When the board button is shut, the line above it says why.
 */
@Composable
fun CallSetupScreen(
    state: CallSetupUiState,
    onSide: (CallSide) -> Unit,
    onBand: (String) -> Unit,
    onOpenBoard: () -> Unit,
    onOpenHistory: () -> Unit,
    onOpenMyPage: () -> Unit,
    onOpenCollateral: () -> Unit,
    onOpenPartnerApply: () -> Unit,
    onOpenOtpEnroll: () -> Unit,
    onSignOut: () -> Unit,
    onRetryRanges: () -> Unit = {},
    halt: HaltNotice? = null,
    callTrade: CallTradeState = CallTradeState.None,
    customerCenter: CustomerCenterGuide? = null,
    onReadCustomerCenter: () -> Unit = {},
) {
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Wraps a drawer action so that the drawer starts closing and the action then runs at once.
    // Closing is launched in a coroutine, so the action does not wait for the close animation to
    // finish.
    val closeThen: (() -> Unit) -> (() -> Unit) =
        { action -> { scope.launch { drawerState.close() }; action() } }
    // Saveable, so an open customer center dialog survives configuration changes.
    var customerCenterOpen by rememberSaveable { mutableStateOf(false) }
    // The customer center counts as read whenever the drawer heads open.
    LaunchedEffect(drawerState.targetValue) {
        // Keyed on targetValue rather than currentValue, so this fires once per change of
        // direction, at the start of the open animation rather than after it settles.
        if (drawerState.targetValue == DrawerValue.Open) onReadCustomerCenter()
    }
    // A held trade closes the customer center dialog.
    LaunchedEffect(callTrade != CallTradeState.None) {
        // The key is a Boolean, so moving from one non-None trade state to another does not re-run
        // this. Only the change into or out of None does.
        if (callTrade != CallTradeState.None) customerCenterOpen = false
    }
    // Gestures are enabled only while the drawer is open. A swipe can then close the drawer, but
    // it cannot open it.
    val drawerOpen = drawerState.isOpen

    ModalNavigationDrawer(
        // The drawer opens only from the menu, never by dragging the setup.
        drawerContent = {
            TerminalDrawer(
                role = state.role,
                onOpenHistory = closeThen(onOpenHistory),
                onOpenMyPage = closeThen(onOpenMyPage),
                onOpenCollateral = closeThen(onOpenCollateral),
                onOpenPartnerApply = closeThen(onOpenPartnerApply),
                onOpenOtpEnroll = closeThen(onOpenOtpEnroll),
                onSignOut = closeThen(onSignOut),
                showCustomerCenter = DrawerRows.showsCustomerCenter(customerCenter),
                onOpenCustomerCenter = closeThen { customerCenterOpen = true },
            )
        },
        drawerState = drawerState,
        gesturesEnabled = drawerOpen,
    ) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(ExchangeColors.background)
                .systemBarsPadding()
                .padding(SjoDims.screenPadding),
    ) {
        // The halt strip and its spacer take no space at all when there is no halt notice.
        halt?.let {
            HaltStrip(it)
            Spacer(Modifier.height(SjoDims.itemSpacing))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The header row puts the title on the left and the role badge and menu on the right.
            // Tapping the menu is the only way to open the drawer.
            Text(
                stringResource(R.string.call_setup_title),
                color = ExchangeColors.sellCall,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.4.sp,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                RoleBadge(state.role)
                Spacer(Modifier.width(8.dp))
                Text(
                    stringResource(R.string.menu),
                    fontSize = 12.sp,
                    color = ExchangeColors.onSurfaceVariant,
                    modifier =
                        Modifier
                            .clickable { scope.launch { drawerState.open() } }
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                )
            }
        }
        Spacer(Modifier.height(20.dp))

        // 1. Side
        SideRow(selected = state.side, onSelect = onSide)
        Spacer(Modifier.height(20.dp))

        // 2. Trade-range buckets, multi-select.
        // Dimmed, not hidden, while the ranges cannot be chosen.
        Column(modifier = Modifier.alpha(if (state.rangesEnabled) 1f else 0.35f)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                stringResource(R.string.call_setup_trade_range),
                fontSize = 11.sp,
                color = ExchangeColors.onSurfaceVariant,
                letterSpacing = 1.sp,
            )
            // Shows how many bands are picked out of the limit, for example "2 / 3". It turns to
            // the buy colour once atCapacity is set, for example at "3 / 3".
            Text(
                "${state.chosen.size} / ${state.maxChoices}",
                fontSize = 11.sp,
                color =
                    if (state.atCapacity) {
                        ExchangeColors.buyCall
                    } else {
                        ExchangeColors.onSurfaceVariant
                    },
            )
        }
        Spacer(Modifier.height(10.dp))
        // Bands are drawn in the order state.bands gives them. A band counts as picked by its
        // code, not by its position in the list.
        for (band in state.bands) {
            BandRow(
                band = band,
                chosen = band.code in state.chosen,
                enabled = state.rangesEnabled && (band.code in state.chosen || !state.atCapacity),
                onClick = { onBand(band.code) },
            )
            Spacer(Modifier.height(8.dp))
        }
        }

        // The weighted spacer takes up all the leftover height, which pins the reason line and the
        // board button to the bottom.
        Spacer(Modifier.weight(1f))

        // The line above the button says why it is shut; the balance
        // refusal shows only when nothing else has a reason to give.
        val filing = state.blocked == true && state.applicationPending && state.rangesError == null
        val balanceLine =
            when (val refusal = state.balanceRefusal) {
                null -> null
                BalanceRefusal.Short -> stringResource(R.string.call_setup_usde_short)
                is BalanceRefusal.Unread -> refusal.message.text()
            }
        // Priority runs: the filed notice first, then reasonShut, then the balance line. For
        // example, with no side chosen and a Short refusal, the line reads the choose-side prompt,
        // not the balance message.
        val reason =
            if (filing) {
                stringResource(R.string.apply_filed_stopped)
            } else {
                reasonShut(state)?.text() ?: balanceLine
            }
        // When all three sources are null, no text is shown and no spacer is added above the
        // button.
        reason?.let {
            Text(
                it,
                // Tapping retries a failed range fetch.
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable(enabled = state.rangesError != null, onClick = onRetryRanges),
                fontSize = 11.sp,
                color =
                    if (state.blocked != true && state.rangesError == null && state.balanceRefusal == null) {
                        ExchangeColors.onSurfaceVariant
                    } else {
                        ExchangeColors.error
                    },
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(10.dp))
        }
        // canOpen alone decides both the fill and whether a tap reaches onOpenBoard. The reason
        // line above does not decide either.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(SjoDims.buttonHeight)
                    .clip(RoundedCornerShape(SjoDims.buttonRadius))
                    .then(
                        if (state.canOpen) {
                            Modifier.background(ExchangeColors.acceptGradient)
                        } else {
                            Modifier.background(ExchangeColors.surfaceVariant)
                        },
                    )
                    .clickable(enabled = state.canOpen, onClick = onOpenBoard),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                stringResource(R.string.call_setup_get_list),
                fontSize = 13.sp,
                color = if (state.canOpen) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
    // The flag can be true while customerCenter is null; in that case nothing is drawn and the
    // flag stays set.
    if (customerCenterOpen && callTrade == CallTradeState.None) {
        customerCenter?.let { CustomerCenterDialog(it, onClose = { customerCenterOpen = false }) }
    }

    // The trade popup is placed inside the drawer's content on every composition and is handed the
    // customer center guide as well.
    CallTradePopup(callTrade, customerCenter)
    }
}

// Why the board button is shut, or null when nothing is missing.
private fun reasonShut(state: CallSetupUiState): Line? =
    when {
        // Checks run in priority order: range fetch error, then block, then missing side, then no
        // bands picked. A blocked state with no side chosen therefore returns blockedReason.
        state.rangesError != null -> state.rangesError
        state.blocked == true -> state.blockedReason
        state.side == null -> Line.Ours(R.string.call_setup_choose_side)
        state.chosen.isEmpty() -> Line.Ours(R.string.call_setup_choose_range)
        else -> null
    }

@Composable
private fun SideRow(
    selected: CallSide?,
    onSelect: (CallSide) -> Unit,
) {
    // The two side buttons share the row width equally. Which side is selected lives with the
    // caller and is passed in as selected.
    Row(
        horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        SideButton(
            label = stringResource(R.string.call_setup_buy_list),
            selected = selected == CallSide.Buy,
            color = ExchangeColors.buyCall,
            modifier = Modifier.weight(1f),
            onClick = { onSelect(CallSide.Buy) },
        )
        SideButton(
            label = stringResource(R.string.call_setup_sell_list),
            selected = selected == CallSide.Sell,
            color = ExchangeColors.sellCall,
            modifier = Modifier.weight(1f),
            onClick = { onSelect(CallSide.Sell) },
        )
    }
}

@Composable
private fun SideButton(
    label: String,
    selected: Boolean,
    color: Color,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // A selected button gets the surfaceVariant fill and a 2 dp border in its side colour. An
    // unselected one gets the background fill and the standard outline. It stays clickable while
    // selected, so tapping it again calls onSelect again.
    Box(
        modifier =
            modifier
                .height(SjoDims.buttonHeight)
                .clip(RoundedCornerShape(SjoDims.buttonRadius))
                .background(if (selected) ExchangeColors.surfaceVariant else ExchangeColors.background)
                .border(
                    if (selected) 2.dp else SjoDims.borderWidth,
                    if (selected) color else ExchangeColors.outline,
                    RoundedCornerShape(SjoDims.buttonRadius),
                )
                .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = if (selected) color else ExchangeColors.onSurfaceVariant,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp,
        )
    }
}

@Composable
private fun BandRow(
    band: RangeBand,
    chosen: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // alpha sits on the row itself, inside the parent column's alpha. When ranges are disabled, a
    // dead row therefore shows at 0.35 × 0.4 = 0.14 opacity.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(SjoDims.rowRadius))
                .border(
                    SjoDims.borderWidth,
                    if (chosen) ExchangeColors.sellCall else ExchangeColors.outline,
                    RoundedCornerShape(SjoDims.rowRadius),
                )
                .clickable(enabled = enabled, onClick = onClick)
                .padding(
                    horizontal = SjoDims.rowPaddingHorizontal,
                    vertical = SjoDims.rowPaddingVertical,
                )
                .alpha(if (enabled) 1f else 0.4f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A filled dot plus the sellCall border mark a picked band, and a hollow dot plus the
        // outline mark an unpicked one.
        Text(
            if (chosen) "●" else "○",
            fontSize = 13.sp,
            color = if (chosen) ExchangeColors.sellCall else ExchangeColors.onSurfaceVariant,
        )
        Spacer(Modifier.height(0.dp))
        // The gap between the dot and the label comes from the two leading spaces in the label
        // text.
        Text(
            "  ${band.label}",
            fontSize = 13.sp,
            color = ExchangeColors.onSurface,
        )
    }
}
