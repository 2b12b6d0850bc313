/*
 * Renders the member-management screen from a single MemberManageUiState and sends every user
 * action back through callbacks, without changing any state itself. MemberManageScreen lays out
 * four stacked sections. Each request or member row gets its own RowWork from state.workOn, and
 * that value decides whether the row's buttons are disabled and whether it shows an error.
 * ExpelDialog and NoticeDialog appear whenever state.expelConfirm or state.notice is non-null.
 * SmallButton and ModeChip are the shared building blocks for the buttons and the intake selector.
 */
package com.zenravio.exchange.ui.members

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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.JoinApprovalMode
import com.zenravio.exchange.api.JoinRequest
import com.zenravio.exchange.api.OrgMember
import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

// Fixed widths so the volume column and the row width stay consistent across
// every row while the name gets whatever is left.
private val MEMBER_VOLUME_WIDTH = 110.dp
/**
 * Used twice: as the space between the volume and the remove button in each card, and as part of
 * the header's trailing spacer. Changing it keeps the header and the cards aligned automatically.
 */
private val MEMBER_GAP = 10.dp
/**
 * Only a minimum, because the remove box uses widthIn and grows with its label. The header
 * reserves exactly this much, so the volume title lines up with the values only while the label
 * fits within 60dp.
 */
private val MEMBER_EXPEL_WIDTH = 60.dp

/** The members screen: headcount, the intake approval mode, pending join requests
 *  and the member list, with a Close button at the bottom. */
@Composable
fun MemberManageScreen(
    state: MemberManageUiState,
    onMode: (JoinApprovalMode) -> Unit,
    onAskExpel: (OrgMember) -> Unit,
    onConfirmExpel: () -> Unit,
    onDismissExpel: () -> Unit,
    onDecide: (Long, Boolean) -> Unit,
    onDismissNotice: () -> Unit,
    onClose: () -> Unit,
) {
    // systemBarsPadding comes before verticalScroll, so the insets stay outside the scrolling
    // area. The trailing padding applies to the content and scrolls with it. The lists are not
    // lazy, so every request and member row is composed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExchangeColors.background)
            .systemBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(SjoDims.screenPadding),
    ) {
        Text(
            stringResource(R.string.members_title),
            color = ExchangeColors.sellCall,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp,
        )
        Spacer(Modifier.height(14.dp))

        // ---- Headcount: the label and the big number on one row ----
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(stringResource(R.string.members_caps), color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp, letterSpacing = 1.sp)
            // headcount is shown exactly as the state formats it; the monospace font keeps the
            // digits at an even width.
            Text(state.headcount, color = ExchangeColors.onSurface, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
        }
        Spacer(Modifier.height(18.dp))

        // ---- Intake: the approval-mode switch. ----
        Text(stringResource(R.string.members_intake), color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp, letterSpacing = 1.sp)
        Spacer(Modifier.height(6.dp))
        Text(stringResource(R.string.members_intake_note), color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp)
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Selection is only an equality check against state.approvalMode. ModeChip has no
            // enabled flag, so tapping the chip that is already selected still calls onMode with
            // the same mode.
            ModeChip(stringResource(R.string.members_mode_manual), state.approvalMode == JoinApprovalMode.MANUAL, Modifier.weight(1f)) { onMode(JoinApprovalMode.MANUAL) }
            ModeChip(stringResource(R.string.members_mode_automatic), state.approvalMode == JoinApprovalMode.AUTO, Modifier.weight(1f)) { onMode(JoinApprovalMode.AUTO) }
        }
        Spacer(Modifier.height(22.dp))

        // ---- Waiting: pending join requests. ----
        Text(stringResource(R.string.members_waiting_title), color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp, letterSpacing = 1.sp)
        // The error line brings its own 8dp spacer, so without an error the gap under the section
        // title is just the 10dp below.
        state.requestsError?.let {
            Spacer(Modifier.height(8.dp))
            Text(it.text(), color = ExchangeColors.error, fontSize = 11.sp)
        }
        Spacer(Modifier.height(10.dp))
        // The error and a non-empty list are not exclusive. If requestsError is set while requests
        // still holds rows, the error message and the cards both appear.
        if (state.requests.isEmpty()) {
            // The empty-list line only shows once loading is over and with no error; when loading
            // failed, only the error message appears in this section.
            if (state.requestsError == null && !state.loading) Text(stringResource(R.string.members_waiting_none), color = ExchangeColors.onSurfaceVariant, fontSize = 12.sp)
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing)) {
                // Each card's busy or failed state is looked up by its request id, so only the row
                // being acted on is disabled, not the whole list.
                state.requests.forEach { request ->
                    RequestCard(request, state.workOn(request.requestId), onDecide)
                }
            }
        }
        Spacer(Modifier.height(22.dp))

        // ---- Members: member rows with 30-day volume + a red remove button. ----
        Text(stringResource(R.string.members_mine_title), color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp, letterSpacing = 1.sp)
        // Column header for the right-aligned 30-day volume column, the same fixed
        // width as the values below so the title sits exactly over them.
        Spacer(Modifier.height(6.dp))
        // Same inner padding as the member cards, so this title's right edge lines up
        // exactly with the volume text it labels.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = SjoDims.cardPadding + 1.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted spacer stands in for the login-id column and pushes the title right,
            // into the same slot the volume values take in each card.
            Spacer(Modifier.weight(1f))
            Text(
                stringResource(R.string.members_volume_30_days),
                modifier = Modifier.width(MEMBER_VOLUME_WIDTH),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 10.sp,
                textAlign = TextAlign.End,
            )
            // Reserves the gap plus the minimum remove-button width, so the title's right edge
            // ends where the volume text ends rather than at the card edge.
            Spacer(Modifier.width(MEMBER_GAP + MEMBER_EXPEL_WIDTH))
        }
        state.membersError?.let {
            Spacer(Modifier.height(8.dp))
            Text(it.text(), color = ExchangeColors.error, fontSize = 11.sp)
        }
        Spacer(Modifier.height(10.dp))
        // Same rule as for requests: the empty line needs no error and loading finished, and an
        // error does not hide rows already in the list.
        if (state.members.isEmpty()) {
            if (state.membersError == null && !state.loading) Text(stringResource(R.string.members_none), color = ExchangeColors.onSurfaceVariant, fontSize = 12.sp)
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing)) {
                state.members.forEach { member ->
                    MemberCard(member, state.workOn(member.loginId), onAskExpel)
                }
            }
        }
        Spacer(Modifier.height(24.dp))

        // Bare tappable Close.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Text(
                stringResource(R.string.close),
                modifier = Modifier.clickable(onClick = onClose).padding(horizontal = 24.dp, vertical = 10.dp),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }

    // The dialogs sit outside the Column, but Dialog opens its own window, so their position in
    // the composition does not affect layout. If both expelConfirm and notice are set, both
    // dialogs are composed, with the notice last.
    state.expelConfirm?.let { confirm ->
        ExpelDialog(confirm, onConfirmExpel, onDismissExpel)
    }
    // The notice text is resolved with text() at composition time, the same way the row and
    // section errors are.
    state.notice?.let { NoticeDialog(it.text(), onDismissNotice) }
}

/** A joined member row: login id, 30-day volume and a red remove button on one
 *  line, then any failure message below. */
@Composable
private fun MemberCard(member: OrgMember, work: RowWork, onAskExpel: (OrgMember) -> Unit) {
    // While the row is Working the remove button is disabled and its label switches to the
    // removing text. Failed adds a message below the row; any other RowWork shows neither.
    val busy = work is RowWork.Working
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
            .padding(SjoDims.cardPadding),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // id · volume · remove on one line: the volume column is right-aligned in a
        // fixed width and the remove button at least a fixed width beside it, leaving
        // the remaining width to the id, which is cut with an ellipsis to one line.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                member.loginId,
                modifier = Modifier.weight(1f),
                color = ExchangeColors.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // With maxLines = 1 and no overflow setting, a value wider than the fixed column is
            // clipped rather than ellipsized or wrapped.
            Text(
                member.volume30d.display(),
                modifier = Modifier.width(MEMBER_VOLUME_WIDTH),
                color = ExchangeColors.onSurface,
                fontSize = 15.sp,
                fontFamily = FontFamily.Monospace,
                textAlign = TextAlign.End,
                maxLines = 1,
            )
            Spacer(Modifier.width(MEMBER_GAP))
            // Clip comes before the border and clickable, so the pressed ripple stays inside the
            // rounded shape. The fixed 32dp height is shorter than SmallButton's buttonHeight.
            Box(
                modifier = Modifier
                    .widthIn(min = MEMBER_EXPEL_WIDTH)
                    .height(32.dp)
                    .clip(RoundedCornerShape(SjoDims.buttonRadius))
                    .border(SjoDims.borderWidth, ExchangeColors.error, RoundedCornerShape(SjoDims.buttonRadius))
                    .clickable(enabled = !busy, onClick = { onAskExpel(member) }),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(if (busy) R.string.members_removing else R.string.members_remove_from_list),
                    modifier = Modifier.padding(horizontal = 6.dp),
                    color = ExchangeColors.error,
                    fontSize = 12.sp,
                    fontWeight = ExchangeColors.errorWeight,
                    maxLines = 1,
                )
            }
        }
        // The failure message sits under the id/volume/remove row and spans the card width.
        if (work is RowWork.Failed) Text(work.message.text(), color = ExchangeColors.error, fontSize = 11.sp)
    }
}

/** A pending request the owner can accept or decline. */
@Composable
private fun RequestCard(request: JoinRequest, work: RowWork, onDecide: (Long, Boolean) -> Unit) {
    // Accept and Decline share one busy flag, so both lock together while a decision for this
    // request is in flight.
    val busy = work is RowWork.Working
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
            .padding(SjoDims.cardPadding),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(request.loginId, color = ExchangeColors.onSurface, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // Unlike MemberCard, the failure message here sits between the login id and the buttons.
        if (work is RowWork.Failed) Text(work.message.text(), color = ExchangeColors.error, fontSize = 11.sp)
        Spacer(Modifier.height(2.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing), verticalAlignment = Alignment.Top) {
            // onDecide gets the request id and true for accept, false for decline. The screen
            // itself does not remove the card; it disappears only when state.requests changes.
            SmallButton(stringResource(R.string.members_accept), ExchangeColors.sellCall, enabled = !busy, modifier = Modifier.weight(1f)) { onDecide(request.requestId, true) }
            SmallButton(stringResource(R.string.members_decline), ExchangeColors.onSurfaceVariant, enabled = !busy, modifier = Modifier.weight(1f)) { onDecide(request.requestId, false) }
        }
    }
}

/** The expel confirmation: a red title naming the member, the explanation, and
 *  Remove / Cancel buttons. */
@Composable
private fun ExpelDialog(confirm: ExpelConfirm, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // onDismissRequest is wired to onDismiss, so a back press or a tap outside behaves exactly
    // like Cancel.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
        ) {
            // The title string takes the member's login id as its format argument, so the member's
            // name appears in the title.
            Text(
                stringResource(R.string.members_remove_title, confirm.member.loginId),
                color = ExchangeColors.error,
                fontSize = 12.sp,
                fontWeight = ExchangeColors.errorWeight,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                stringResource(R.string.members_remove_body),
                color = ExchangeColors.onSurfaceVariant, fontSize = 12.sp,
            )
            Spacer(Modifier.height(18.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing),
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons are always enabled; the dialog does not track whether the removal
                // is already running.
                SmallButton(stringResource(R.string.members_remove), ExchangeColors.error, enabled = true, modifier = Modifier.weight(1f), onClick = onConfirm)
                SmallButton(stringResource(R.string.cancel), ExchangeColors.onSurfaceVariant, enabled = true, modifier = Modifier.weight(1f), onClick = onDismiss)
            }
        }
    }
}

/** A single-message notice with an OK button. */
@Composable
private fun NoticeDialog(message: String, onDismiss: () -> Unit) {
    // OK, a back press and a tap outside all call the same onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
        ) {
            Text(message, color = ExchangeColors.onSurface, fontSize = 13.sp)
            Spacer(Modifier.height(16.dp))
            // The single button fills the dialog width, unlike the weighted pairs in the other
            // dialogs.
            SmallButton(stringResource(R.string.ok), ExchangeColors.sellCall, enabled = true, modifier = Modifier.fillMaxWidth(), onClick = onDismiss)
        }
    }
}

/** A bordered text button of [SjoDims.buttonHeight]; greyed out when disabled. */
@Composable
private fun SmallButton(
    label: String,
    colour: Color,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier is applied first, so the weight or fillMaxWidth passed in sets the
    // width before the fixed height, clip and border. Clip comes before clickable so the ripple is
    // rounded.
    Box(
        modifier = modifier
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .border(SjoDims.borderWidth, if (enabled) colour else ExchangeColors.outline, RoundedCornerShape(SjoDims.buttonRadius))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            color = if (enabled) colour else ExchangeColors.onSurfaceVariant,
            fontSize = 12.sp,
            fontWeight = ExchangeColors.weightFor(if (enabled) colour else ExchangeColors.onSurfaceVariant, FontWeight.Bold),
            letterSpacing = 1.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/** An intake selector chip; the selected one is highlighted. Callers size it with a
 *  weight so the chips split the row equally. */
@Composable
private fun ModeChip(
    label: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Background and border follow the clip, so the highlight fill is rounded. The vertical
    // padding comes after clickable, so the whole chip, padding included, is tappable.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(SjoDims.chipRadius))
            .background(if (selected) ExchangeColors.surfaceVariant else ExchangeColors.background)
            .border(
                SjoDims.borderWidth,
                if (selected) ExchangeColors.sellCall else ExchangeColors.outline,
                RoundedCornerShape(SjoDims.chipRadius),
            )
            .clickable(onClick = onClick)
            .padding(vertical = SjoDims.chipPaddingVertical),
        contentAlignment = Alignment.Center,
    ) {
        // Only the text colour changes with selection; the size stays the same, so switching modes
        // never shifts the layout.
        Text(label, color = if (selected) ExchangeColors.onSurface else ExchangeColors.onSurfaceVariant, fontSize = 11.sp)
    }
}
