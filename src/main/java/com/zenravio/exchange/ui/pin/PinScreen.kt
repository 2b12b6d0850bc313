/*
 * Draws the door screen that takes a code or a fingerprint tap and passes every key press and
 * button tap out through callbacks, never changing state itself. PinScreen lays DoorPane under the
 * signed-out card and the suspended popup. DoorPane reads state.kind to pick the title, dots or
 * fingerprint button, and bottom link, and computes one free flag that enables or disables every
 * input on the pane. Keypad builds rows of DigitKey, each wrapping Key, the shared rounded
 * clickable cell. PinDots compares state.filled against PinViewModel.CODE_LENGTH.
 */
package com.zenravio.exchange.ui.pin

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.data.DoorKind
import com.zenravio.exchange.ui.common.SignedOutCard
import com.zenravio.exchange.ui.common.SuspendedPopup
import com.zenravio.exchange.ui.theme.ExchangeColors

// Door passage. The door this device opens (DoorKind) decides what is
// drawn: Pin and Otp show the dots and the keypad, Biometric a fingerprint
// button. The signed-out card and the suspended popup sit on top.
@Composable
fun PinScreen(
    state: PinUiState,
    onDigit: (Char) -> Unit,
    onDelete: () -> Unit,
    onForgot: () -> Unit,
    onFingerprint: () -> Unit,
    onIdAndPassword: () -> Unit,
    onSignedOutOk: () -> Unit = {},
    onSuspendedOk: () -> Unit = {},
) {
    // Box draws its children in declaration order, so DoorPane must come first for the overlays
    // declared after it to cover it.
    Box(modifier = Modifier.fillMaxSize()) {
        DoorPane(
            state = state,
            onDigit = onDigit,
            onDelete = onDelete,
            onForgot = onForgot,
            onFingerprint = onFingerprint,
            onIdAndPassword = onIdAndPassword,
        )
        // Both door overlays float above the door pane.
        if (state.signedOut) SignedOutCard(onSignedOutOk)
        // If signedOut and suspended are both true, both are drawn, and the suspended popup lands
        // above the signed-out card because it is declared later.
        if (state.suspended) SuspendedPopup(onSuspendedOk)
    }
}

@Composable
private fun DoorPane(
    state: PinUiState,
    onDigit: (Char) -> Unit,
    onDelete: () -> Unit,
    onForgot: () -> Unit,
    onFingerprint: () -> Unit,
    onIdAndPassword: () -> Unit,
) {
    // The pane accepts input only when nothing is loading, no leave is pending and no popup is up.
    // For example, busy = true disables the keypad, the fingerprint button and the bottom link
    // together, and any one of the three conditions is enough.
    val free = !state.busy && state.leave == null && !state.popupUp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExchangeColors.background)
            .padding(SjoDims.screenPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This weight and the one below the message slot split the spare height evenly, so the
        // block from the title to the message sits centred above the inputs.
        Spacer(Modifier.weight(1f))

        Text(
            text = stringResource(R.string.login_title),
            color = ExchangeColors.sellCall,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp,
        )
        Spacer(Modifier.height(16.dp))
        // This when is used as an expression with no else branch, so it must cover every DoorKind,
        // and a new kind will not compile until it has a title here.
        Text(
            text = stringResource(
                when (state.kind) {
                    DoorKind.Pin -> R.string.pin_enter_title
                    DoorKind.Otp -> R.string.door_open_otp_title
                    DoorKind.Biometric -> R.string.door_open_fingerprint_title
                },
            ),
            color = ExchangeColors.onSurface,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.2.sp,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(28.dp))
        // Biometric-only door shows no dots — there is nothing to fill.
        if (state.kind != DoorKind.Biometric) {
            PinDots(filled = state.filled)
            Spacer(Modifier.height(16.dp))
        }

        // Fixed-height slot for the spinner or the error line.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner replaces the error rather than sitting beside it, so an error set while
            // busy stays hidden until busy clears.
            if (state.busy) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = ExchangeColors.sellCall,
                    strokeWidth = 2.dp,
                )
            } else {
                state.error?.let {
                    // A Line error carries its own text and is shown as is, while Unreachable
                    // always shows the network string resource.
                    val message = when (it) {
                        is PinError.Line -> it.message
                        PinError.Unreachable -> stringResource(R.string.error_network)
                    }
                    Text(
                        text = message,
                        color = ExchangeColors.error,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }

        Spacer(Modifier.weight(1f))

        // The kind is checked again here because the dots above and this input area must agree:
        // Biometric gets the circle, and every other kind gets the keypad.
        if (state.kind == DoorKind.Biometric) {
            // Fingerprint button; clickable only while the door is free.
            val tint = ExchangeColors.sellCall
            // The clip comes before clickable, so the press ripple stays inside the circle rather
            // than filling the square bounds.
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .clip(CircleShape)
                    .border(SjoDims.borderWidth, ExchangeColors.outline, CircleShape)
                    .clickable(enabled = free, onClick = onFingerprint),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Filled.Fingerprint,
                    contentDescription = stringResource(R.string.pin_use_fingerprint),
                    modifier = Modifier.size(48.dp),
                    tint = tint,
                )
            }
            // This gap stands in for part of the height the keypad would take, keeping the bottom
            // link clear of the fingerprint circle.
            Spacer(Modifier.height(24.dp))
        } else {
            Keypad(enabled = free, onDigit = onDigit, onDelete = onDelete)
        }

        Spacer(Modifier.height(8.dp))
        // Only the Pin door offers a forgotten-code link, and Otp and Biometric both go to the ID
        // and password path. The label below uses the same test, so the text always matches the
        // action.
        TextButton(onClick = if (state.kind == DoorKind.Pin) onForgot else onIdAndPassword, enabled = free) {
            Text(
                text = stringResource(
                    if (state.kind == DoorKind.Pin) R.string.pin_forgot else R.string.door_use_id_password,
                ),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 13.sp,
            )
        }
    }
}

@Composable
private fun PinDots(filled: Int) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Exactly CODE_LENGTH dots are drawn, and the first filled of them are coloured. With
        // filled = 2, dots 0 and 1 are solid and the rest are outlined. A value at or above
        // CODE_LENGTH fills them all, and zero or less fills none.
        repeat(PinViewModel.CODE_LENGTH) { i ->
            val isFilled = i < filled
            Box(
                modifier = Modifier
                    .size(14.dp)
                    .clip(CircleShape)
                    .background(if (isFilled) ExchangeColors.sellCall else ExchangeColors.background)
                    .border(
                        SjoDims.borderWidth,
                        if (isFilled) ExchangeColors.sellCall else ExchangeColors.onSurfaceVariant,
                        CircleShape,
                    ),
            )
        }
    }
}

@Composable
private fun Keypad(enabled: Boolean, onDigit: (Char) -> Unit, onDelete: () -> Unit) {
    // Each string is one row of three keys, and each character is the digit that key sends. The
    // bottom row does not fit this pattern, so it is built separately.
    val rows = listOf("123", "456", "789")
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
        rows.forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                row.forEach { d ->
                    DigitKey(d, enabled, onDigit, Modifier.weight(1f))
                }
            }
        }
        // The weighted spacer leaves the left cell blank, so 0 lines up under 8 and delete under
        // 9, with the same three equal columns as the rows above.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Spacer(Modifier.weight(1f))
            DigitKey('0', enabled, onDigit, Modifier.weight(1f))
            Key(enabled = enabled, onClick = onDelete, modifier = Modifier.weight(1f)) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Backspace,
                    contentDescription = stringResource(R.string.pin_delete),
                    tint = ExchangeColors.onSurfaceVariant,
                )
            }
        }
    }
}

@Composable
private fun DigitKey(d: Char, enabled: Boolean, onDigit: (Char) -> Unit, modifier: Modifier) {
    // The lambda captures d, so each key reports its own digit to the shared onDigit callback.
    Key(enabled = enabled, onClick = { onDigit(d) }, modifier = modifier) {
        Text(d.toString(), color = ExchangeColors.onSurface, fontSize = 24.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun Key(
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // Height is fixed at 60dp, and the width comes from the caller's modifier, the weight(1f) that
    // shares a row equally. Clipping before clickable keeps the ripple inside the rounded corners.
    Box(
        modifier = modifier
            .height(60.dp)
            .clip(RoundedCornerShape(SjoDims.rowRadius))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { content() }
}
