/*
 * Renders the order-entry screen inside a modal navigation drawer. The screen has a buy/sell
 * toggle, an amount field, a submit button and a list of the user's orders, all drawn from a
 * single OrderUiState. User input leaves only through the callback parameters. The screen keeps no
 * order data of its own, only UI state such as the drawer position, the list scroll position and
 * whether the customer-center dialog is open. When the state carries a watch, a dialog that cannot
 * be dismissed shows the watched order's progress and offers a withdraw action while the order
 * waits. The customer-center dialog and the watch dialog never show together: a new watch closes
 * the former, and it stays hidden while any watch is active.
 */
package com.zenravio.exchange.ui.order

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
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.CustomerCenterGuide
import com.zenravio.exchange.api.OrderView
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.ui.common.CustomerCenterDialog
import com.zenravio.exchange.ui.common.HaltNotice
import com.zenravio.exchange.ui.common.HaltStrip
import com.zenravio.exchange.ui.common.IncidentGuideSection
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.cancelReason
import com.zenravio.exchange.ui.common.orderStatusRes
import com.zenravio.exchange.ui.common.sideRes
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.setup.DrawerRows
import com.zenravio.exchange.ui.setup.RoleBadge
import com.zenravio.exchange.ui.setup.TerminalDrawer
import com.zenravio.exchange.ui.setup.TerminalMenuActions
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields
import kotlinx.coroutines.launch

/**
 * Order screen: the user picks a side, enters an amount and submits.
 * A submitted order is then watched in a dialog until it is matched, cancelled or flagged.
 */
@Composable
fun OrderScreen(
    state: OrderUiState,
    onOrderType: (Side) -> Unit,
    onAmount: (String) -> Unit,
    onSubmit: () -> Unit,
    onWithdrawWatched: (String) -> Unit,
    menu: TerminalMenuActions?,
    halt: HaltNotice? = null,
    customerCenter: CustomerCenterGuide? = null,
    onReadCustomerCenter: () -> Unit = {},
) {
    // Created here and passed down to MyOrders so that the effect below can scroll the orders list
    // from outside it.
    val listState = rememberLazyListState()
    // Keyed on lastPosted, so the scroll runs each time that value changes to a new non-null
    // value. Two posts in a row that yield the same lastPosted do not restart the effect, and a
    // change to null scrolls nothing.
    LaunchedEffect(state.lastPosted) {
        if (state.lastPosted != null) listState.animateScrollToItem(0)
    }
    val drawerState = androidx.compose.material3.rememberDrawerState(androidx.compose.material3.DrawerValue.Closed)
    // Drawer open and close are suspend calls, so click handlers launch them in this
    // composition-bound scope.
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    // closeThen(action) returns a click handler that launches the drawer's close animation and
    // calls action at once, without waiting for the animation to end. For example, tapping history
    // starts closing the drawer and runs onOpenHistory in the same click. The wrapper is
    // remembered per scope and drawer state.
    val closeThen: (() -> Unit) -> () -> Unit = remember(scope, drawerState) {
        { go -> { scope.launch { drawerState.close() }; go() } }
    }
    // swipe gestures only while the drawer is open and a menu exists.
    val gesturesEnabled = drawerState.isOpen && menu != null
    // opened from the drawer's customer-center row.
    var customerCenterOpen by androidx.compose.runtime.saveable.rememberSaveable { mutableStateOf(false) }
    // opening the drawer counts as reading the customer-center guide.
    LaunchedEffect(drawerState.targetValue) {
        // The effect is keyed on targetValue, so each close-and-reopen reports again, while a
        // drawer that stays open reports only once.
        if (drawerState.targetValue == androidx.compose.material3.DrawerValue.Open) onReadCustomerCenter()
    }
    // the match-watch dialog takes over from the customer-center dialog.
    LaunchedEffect(state.watch != null) { if (state.watch != null) customerCenterOpen = false }
    // With menu null the drawer content is empty, gestures stay off and no menu label is drawn, so
    // the drawer cannot be opened at all.
    androidx.compose.material3.ModalNavigationDrawer(
        gesturesEnabled = gesturesEnabled,
        drawerState = drawerState,
        drawerContent = {
            if (menu != null) TerminalDrawer(
                state.role,
                onOpenHistory = closeThen(menu.onOpenHistory),
                onOpenMyPage = closeThen(menu.onOpenMyPage),
                onOpenCollateral = closeThen(menu.onOpenCollateral),
                onOpenPartnerApply = closeThen(menu.onOpenPartnerApply),
                onOpenOtpEnroll = closeThen(menu.onOpenOtpEnroll),
                onSignOut = closeThen(menu.onSignOut),
                showCustomerCenter = DrawerRows.showsCustomerCenter(customerCenter),
                onOpenCustomerCenter = closeThen { customerCenterOpen = true },
            )
        },
    ) {
    // This Column is not scrollable, so the orders LazyColumn at its end is measured with the
    // remaining bounded height. Wrapping the Column in verticalScroll would give the LazyColumn an
    // unbounded height, which it rejects.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExchangeColors.background)
            .systemBarsPadding()
            .padding(SjoDims.screenPadding),
    ) {
        // A halt notice, when present, sits above everything else on the screen.
        if (halt != null) {
            HaltStrip(halt)
            Spacer(Modifier.height(SjoDims.itemSpacing))
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = stringResource(R.string.order_title),
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.4.sp,
            )
            // role badge and a menu label that opens the terminal drawer.
            Row(verticalAlignment = Alignment.CenterVertically) {
                RoleBadge(state.role)
                if (menu != null) {
                    Spacer(Modifier.size(8.dp))
                    // Tapping the label animates the drawer open. This is the only way to open it,
                    // since swipes are enabled only while it is already open.
                    Text(
                        text = stringResource(R.string.menu),
                        color = ExchangeColors.onSurfaceVariant,
                        fontSize = 12.sp,
                        modifier = Modifier
                            .clickable { scope.launch { drawerState.open() } }
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                    )
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.order_subtitle),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 12.sp,
        )

        // a pending partner application stops ordering.
        if (state.applicationPending) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Text(
                text = stringResource(R.string.apply_filed_stopped),
                color = ExchangeColors.error,
                fontSize = 11.sp,
            )
        }

        Spacer(Modifier.height(20.dp))
        // SideChoice reports a side through onOrderType, and the amount field below stays disabled
        // until state.orderType is non-null.
        SideChoice(state.orderType, onOrderType)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        AmountField(state, onAmount)

        // The form error and the posted confirmation are independent, so both show at once if the
        // state carries both.
        if (state.error != null) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Text(
                text = state.error.text(),
                color = ExchangeColors.error,
                fontSize = 11.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(SjoDims.rowRadius))
                    .background(ExchangeColors.error.copy(alpha = 0.12f))
                    .padding(
                        horizontal = SjoDims.rowPaddingHorizontal,
                        vertical = SjoDims.rowPaddingVertical,
                    ),
            )
        }
        // lastPosted is formatted into the order_posted string, and the same value drives the
        // scroll effect above.
        if (state.lastPosted != null) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Text(
                text = stringResource(R.string.order_posted, state.lastPosted),
                color = ExchangeColors.sellCall,
                fontSize = 11.sp,
            )
        }

        Spacer(Modifier.height(20.dp))
        SubmitButton(state, onSubmit)

        Spacer(Modifier.height(24.dp))
        MyOrders(state, listState)
    }

        // match-watch dialog; it cannot be dismissed.
        if (state.watch != null) {
            // withdrawError is passed through, but the dialog draws it only while the watch is
            // Waiting.
            MatchWatchDialog(state.watch, onWithdrawWatched, customerCenter, state.withdrawError)
        }
        // All three conditions must hold. The flag is not cleared when customerCenter is null, so
        // a set flag opens the dialog as soon as a guide arrives, unless a watch is present.
        if (customerCenterOpen && state.watch == null && customerCenter != null) {
            CustomerCenterDialog(customerCenter, onClose = { customerCenterOpen = false })
        }
    }
}

/**
 * Header, body and accent each come from a when expression over MatchWatch with no else branch.
 * Adding a MatchWatch subtype therefore stops this from compiling until each when handles it.
 */
@Composable
private fun MatchWatchDialog(
    watch: MatchWatch,
    onCancel: (String) -> Unit,
    customerCenter: CustomerCenterGuide?,
    withdrawError: Line? = null,
) {
    val header = when (watch) {
        is MatchWatch.Waiting -> R.string.match_waiting_title
        is MatchWatch.Matched -> R.string.match_matched_title
        is MatchWatch.Anomaly -> R.string.problem_detected
        is MatchWatch.Cancelled -> R.string.match_cancelled_title
    }
    // Nullable so that cancelReason may yield no string; a null body skips both the spacer and the
    // text below.
    val body: Int? = when (watch) {
        is MatchWatch.Waiting -> R.string.match_waiting_body
        is MatchWatch.Matched -> R.string.match_matched_body
        is MatchWatch.Anomaly -> R.string.problem_detected_body
        is MatchWatch.Cancelled -> cancelReason(watch.cause)
    }
    val accent = when (watch) {
        is MatchWatch.Waiting -> ExchangeColors.onSurfaceVariant
        is MatchWatch.Matched -> ExchangeColors.buyCall
        is MatchWatch.Anomaly -> ExchangeColors.error
        is MatchWatch.Cancelled -> ExchangeColors.onSurface
    }
    // The empty onDismissRequest, together with both dismiss flags off, means back presses and
    // outside taps do nothing. The dialog goes away only when state.watch becomes null.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    ) {
        // verticalScroll lets a long body plus the incident guide scroll inside the dialog instead
        // of being cut off.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(
                    SjoDims.borderWidth,
                    if (watch is MatchWatch.Anomaly) ExchangeColors.error else ExchangeColors.outline,
                    RoundedCornerShape(SjoDims.cardRadius),
                )
                .verticalScroll(rememberScrollState())
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The font weight is derived from the accent by ExchangeColors.weightFor, with Bold as
            // the base.
            Text(
                text = stringResource(header),
                color = accent,
                fontSize = 13.sp,
                fontWeight = ExchangeColors.weightFor(accent, FontWeight.Bold),
                letterSpacing = 1.2.sp,
            )
            // The spinner shows for Matched as well as Waiting, so a matched order still reads as
            // in progress until the watch changes.
            if (watch is MatchWatch.Waiting || watch is MatchWatch.Matched) {
                Spacer(Modifier.height(12.dp))
                CircularProgressIndicator(
                    color = ExchangeColors.sellCall,
                    strokeWidth = 2.dp,
                    modifier = Modifier.size(26.dp),
                )
                Spacer(Modifier.height(4.dp))
            }
            body?.let {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(it),
                    color = ExchangeColors.onSurfaceVariant,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }
            // anomaly: show where to get help.
            if (watch is MatchWatch.Anomaly) {
                // customerCenter may be null here and is handed to IncidentGuideSection as is.
                IncidentGuideSection(customerCenter)
            }
            // Only a waiting order offers withdrawal, and the button sends the watched orderId
            // through onCancel.
            if (watch is MatchWatch.Waiting) {
                Spacer(Modifier.height(18.dp))
                // withdraw the order while it is still waiting.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(SjoDims.buttonHeight)
                        .clip(RoundedCornerShape(SjoDims.buttonRadius))
                        .border(
                            SjoDims.borderWidth,
                            ExchangeColors.error,
                            RoundedCornerShape(SjoDims.buttonRadius),
                        )
                        .clickable { onCancel(watch.orderId) },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.match_waiting_cancel),
                        color = ExchangeColors.error,
                        fontSize = 12.sp,
                        fontWeight = ExchangeColors.errorWeight,
                        letterSpacing = 1.sp,
                    )
                }
                // The error line sits under the withdraw button, inside the Waiting branch, so
                // other watch states never show it.
                if (withdrawError != null) {
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = withdrawError.text(),
                        color = ExchangeColors.error,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}


/**
 * A small spinner beside the title marks a load in progress without hiding the rows already shown.
 */
@Composable
private fun MyOrders(state: OrderUiState, listState: LazyListState) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(R.string.order_mine_title),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp,
        )
        if (state.loadingOrders) {
            Spacer(Modifier.size(8.dp))
            CircularProgressIndicator(
                color = ExchangeColors.onSurfaceVariant,
                strokeWidth = 1.5.dp,
                modifier = Modifier.size(12.dp),
            )
        }
    }
    Spacer(Modifier.height(8.dp))

    // The empty message appears only once loading has finished. An empty list that is still
    // loading shows an empty LazyColumn instead, plus the truncated row if flagged, so "none"
    // never flashes during a fetch.
    if (state.myOrders.isEmpty() && !state.loadingOrders) {
        Text(
            text = stringResource(R.string.order_mine_none),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 12.sp,
        )
    } else {
        LazyColumn(
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // orderId is the item key, so each orderId must be unique within myOrders, because
            // LazyColumn throws on duplicate keys. Stable keys keep each row tied to its order
            // when the list changes order.
            items(state.myOrders, key = { it.orderId }) { o -> MyOrderRow(o) }
            // extra row when the order list is truncated.
            if (state.myOrdersTruncated) {
                // A fixed key gives the trailer row a steady identity across list updates.
                item(key = "truncated") {
                    Text(
                        text = stringResource(R.string.order_mine_truncated),
                        color = ExchangeColors.onSurfaceVariant,
                        fontSize = 11.sp,
                    )
                }
            }
        }
    }
}

/**
 * Draws one order as a card. Any side other than BUY takes the sell accent for both the label and
 * the border.
 */
@Composable
private fun MyOrderRow(order: OrderView) {
    val accent = if (order.side == Side.BUY) ExchangeColors.buyCall else ExchangeColors.sellCall
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.rowRadius))
            .background(ExchangeColors.surface)
            .border(SjoDims.borderWidth, accent.copy(alpha = 0.35f), RoundedCornerShape(SjoDims.rowRadius))
            .padding(
                horizontal = SjoDims.rowPaddingHorizontal,
                vertical = SjoDims.rowPaddingVertical,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(sideRes(order.side)),
                    color = accent,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.size(8.dp))
                // amount.display() supplies the formatted amount, set in a monospace font so
                // digits line up across rows.
                Text(
                    text = order.amount.display(),
                    color = ExchangeColors.onSurface,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                )
                Spacer(Modifier.size(4.dp))
                Text("USDE", color = accent, fontSize = 10.sp)
            }
            Spacer(Modifier.height(2.dp))
            // For example, an order with id 42 whose status has a resource renders as "#42 · "
            // followed by the localised word; otherwise the server's statusText follows the dot.
            Text(
                text = "#${order.orderId} · ${order.orderStatusWord()}",
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 10.sp,
                fontFamily = FontFamily.Monospace,
            )
        }
    }
}

/** Localised status word, falling back to the server's status text. */
@Composable
private fun OrderView.orderStatusWord(): String =
    orderStatusRes(status)?.let { stringResource(it) } ?: statusText

/** Buy / sell toggle. */
@Composable
private fun SideChoice(selected: Side?, onOrderType: (Side) -> Unit) {
    // Both buttons get weight 1f, so they split the row width equally.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing),
    ) {
        SideButton(
            label = stringResource(R.string.side_buy),
            type = Side.BUY,
            selected = selected,
            accent = ExchangeColors.buyCall,
            modifier = Modifier.weight(1f),
            onOrderType = onOrderType,
        )
        SideButton(
            label = stringResource(R.string.side_sell),
            type = Side.SELL,
            selected = selected,
            accent = ExchangeColors.sellCall,
            modifier = Modifier.weight(1f),
            onOrderType = onOrderType,
        )
    }
}

@Composable
private fun SideButton(
    label: String,
    type: Side,
    selected: Side?,
    accent: Color,
    modifier: Modifier,
    onOrderType: (Side) -> Unit,
) {
    // With selected null, as before any choice is made, neither button is active.
    val active = selected == type
    // Tapping always calls onOrderType with this button's side, active or not; any toggling is
    // left to that callback.
    Box(
        modifier = modifier
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .background(if (active) accent else ExchangeColors.surface)
            .border(
                SjoDims.borderWidth,
                if (active) accent else ExchangeColors.outline,
                RoundedCornerShape(SjoDims.buttonRadius),
            )
            .clickable { onOrderType(type) },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = if (active) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.2.sp,
        )
    }
}

@Composable
private fun AmountField(state: OrderUiState, onAmount: (String) -> Unit) {
    // With no side chosen, the row is dimmed to 35% alpha and the field is disabled. While
    // submitting, the field is also disabled but stays at full alpha.
    val enabled = state.orderType != null
    Row(
        modifier = Modifier.alpha(if (enabled) 1f else 0.35f),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The raw text goes to onAmount unchanged. The decimal keyboard is only a hint, so pasted
        // or hardware-typed input can hold any characters, and parsing is left to the receiver.
        OutlinedTextField(
            value = state.amountInput,
            onValueChange = onAmount,
            singleLine = true,
            enabled = enabled && !state.submitting,
            textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace, fontSize = 20.sp, textAlign = TextAlign.End),
            label = { Text("Amount") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            shape = RoundedCornerShape(SjoDims.rowRadius),
            colors = ExchangeFields.colors(),
            modifier = Modifier.weight(1f),
        )
        Spacer(Modifier.size(SjoDims.itemSpacing))
        Text("USDE", color = ExchangeColors.sellCall, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun SubmitButton(state: OrderUiState, onSubmit: () -> Unit) {
    // canSubmit alone decides the background and whether taps register. clickable(enabled = false)
    // ignores taps but leaves the button drawn.
    val enabled = state.canSubmit
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .then(
                if (enabled) Modifier.background(ExchangeColors.acceptGradient)
                else Modifier.background(ExchangeColors.surfaceVariant),
            )
            .clickable(enabled = enabled, onClick = onSubmit),
        contentAlignment = Alignment.Center,
    ) {
        // While submitting, a spinner replaces the label whatever the value of enabled.
        if (state.submitting) {
            CircularProgressIndicator(strokeWidth = 2.dp, color = ExchangeColors.onSurface, modifier = Modifier.size(20.dp))
        } else {
            Text(
                text = stringResource(R.string.order_submit),
                color = if (enabled) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}
