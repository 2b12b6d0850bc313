/*
 * Renders a modal for taking a buy or sell call from an AcceptDialogState, stacking a side-tinted
 * header, an order summary, a countdown ring, a phase caption and an accept button. The phase
 * controls every part: Arming shows the remaining seconds and a shrinking arc, Ready enables the
 * button, Matching shows a spinner and blocks dismissal, and Failed shows an error caption. The
 * caller owns the state and advances the phase; the dialog only reports taps through onDismiss and
 * onAccept. Apart from the animated arc sweep, it keeps no state of its own between
 * recompositions.
 */
package com.zenravio.exchange.ui.calls

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

/**
 * Accept-a-call modal: shows the order being taken and enables the accept button only
 * once the countdown has reached the Ready phase.
 *
 * Dismissable except while Matching is in progress.
 */
@Composable
internal fun AcceptCallDialog(
    state: AcceptDialogState,
    onDismiss: () -> Unit,
    onAccept: () -> Unit,
) {
    // The tint is computed once and shared by the header text and the countdown ring so both
    // always match; any side other than BUY falls to the sell colour.
    val accent = if (state.entry.side == Side.BUY) ExchangeColors.buyCall
                 else ExchangeColors.sellCall
    // This one flag gates both ways out: the back or outside-tap request below and the visibility
    // of the cancel button further down.
    val dismissable = state.phase !is AcceptPhase.Matching

    // Dialog calls onDismissRequest on back press or a tap outside the card; the guard silently
    // drops those requests while matching instead of forwarding them.
    Dialog(onDismissRequest = { if (dismissable) onDismiss() }) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline,
                    RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(
                    if (state.entry.side == Side.BUY) R.string.accept_buy_call
                    else R.string.accept_sell_call
                ),
                color = accent,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp
            )
            Spacer(Modifier.height(SjoDims.itemSpacing))
            OrderSummary(state)
            Spacer(Modifier.height(20.dp))

            // The ring receives the whole phase rather than numbers, so it can pick its centre
            // label as well as the arc length.
            CountdownRing(state.phase, accent)
            Spacer(Modifier.height(20.dp))

            PhaseCaption(state.phase)
            Spacer(Modifier.height(SjoDims.itemSpacing))

            AcceptButton(state.phase, onAccept)
            if (dismissable) {
                Spacer(Modifier.height(4.dp))
                TextButton(onClick = onDismiss) {
                    Text(
                        stringResource(R.string.cancel),
                        color = ExchangeColors.onSurfaceVariant,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}

@Composable
private fun OrderSummary(state: AcceptDialogState) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.rowRadius))
            .background(ExchangeColors.surfaceVariant)
            .padding(horizontal = SjoDims.rowPaddingHorizontal, vertical = SjoDims.rowPaddingVertical),
    ) {
        OrderNumbers(state)
        // fee line, shown only when one is available for the entry
        state.entry.feeLine()?.let {
            Spacer(Modifier.height(6.dp))
            Text(
                text = it.text(),
                modifier = Modifier.fillMaxWidth(),
                color = ExchangeColors.onSurface,
                fontSize = 12.sp,
                textAlign = TextAlign.End
            )
        }
    }
}

@Composable
private fun OrderNumbers(state: AcceptDialogState) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "#${state.entry.orderId}",
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 12.sp,
            fontFamily = FontFamily.Monospace,
        )
        // The amount's display form is followed by the localized denomination, for example "250 "
        // plus the denomination string.
        Text(
            text = "${state.entry.amount.display()} ${stringResource(R.string.denom)}",
            color = ExchangeColors.onSurface,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
        )
    }
}

@Composable
private fun CountdownRing(phase: AcceptPhase, accent: Color) {
    // Only Arming carries timing; every other phase falls back to 0 over 1, giving a fraction of
    // 0, so just the grey track is drawn.
    val remainingMs = (phase as? AcceptPhase.Arming)?.remainingMs ?: 0L
    val totalMs = (phase as? AcceptPhase.Arming)?.totalMs ?: 1L
    // Example: 4500 ms left of 10000 gives 0.45. Coercing the total to at least 1 keeps a zero
    // totalMs from dividing by zero.
    val fraction = (remainingMs.toFloat() / totalMs.coerceAtLeast(1L))
    // Animating the fraction makes the arc glide between countdown ticks instead of jumping; the
    // label only names the animation in tooling.
    val sweep by animateFloatAsState(fraction, label = "countdown")

    Box(modifier = Modifier.size(112.dp), contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val stroke = Stroke(width = 6.dp.toPx(), cap = StrokeCap.Round)
            // A stroke is centred on its path, so the arc is inset by half the stroke width and
            // shrunk by the full width, keeping the whole ring inside the 112 dp box.
            val inset = stroke.width / 2
            val arcSize = Size(size.width - stroke.width, size.height - stroke.width)
            drawArc(
                color = ExchangeColors.outline,
                startAngle = -90f, sweepAngle = 360f, useCenter = false,
                topLeft = Offset(inset, inset),
                size = arcSize, style = stroke
            )
            // The progress arc starts at twelve o'clock like the track. Clamping the sweep keeps
            // it within 0 to 360 degrees even if remainingMs is negative or larger than totalMs.
            drawArc(
                brush = ExchangeColors.acceptGradient,
                startAngle = -90f, sweepAngle = 360f * sweep.coerceIn(0f, 1f), useCenter = false,
                topLeft = Offset(inset, inset),
                size = arcSize, style = stroke
            )
        }
        // For Arming the centre shows whole seconds rounded up with integer maths: 4500 ms gives
        // 5499 / 1000 = 5, 1 ms gives 1, and 0 ms gives 0, so a nonzero remainder never reads as
        // zero.
        val center = when (phase) {
            is AcceptPhase.Arming -> ((remainingMs + 999) / 1000).toString() // ceil seconds
            AcceptPhase.Ready -> stringResource(R.string.phase_ready_mark)
            AcceptPhase.Matching -> stringResource(R.string.phase_matching_mark)
            is AcceptPhase.Failed -> stringResource(R.string.phase_failed_mark)
        }
        // Only the Ready mark takes the accent colour; the countdown digits and the other marks
        // stay in the neutral text colour.
        Text(
            text = center,
            color = if (phase is AcceptPhase.Ready) accent else ExchangeColors.onSurface,
            fontSize = 34.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
        )
    }
}

@Composable
private fun PhaseCaption(phase: AcceptPhase) {
    when (phase) {
        is AcceptPhase.Arming -> Caption(stringResource(R.string.phase_arming), ExchangeColors.onSurfaceVariant)
        AcceptPhase.Ready -> Caption(stringResource(R.string.phase_ready), ExchangeColors.onSurface)
        AcceptPhase.Matching -> Caption(stringResource(R.string.phase_matching), ExchangeColors.onSurfaceVariant)
        is AcceptPhase.Failed -> {
            // A taken call outranks any server message. Otherwise the phase's own message is shown
            // if present, and the generic error is used when it is null.
            val t = when {
                phase.alreadyTaken -> stringResource(R.string.error_call_taken)
                else -> phase.message?.text() ?: stringResource(R.string.error_generic)
            }
            Caption(t, ExchangeColors.error)
        }
    }
}

@Composable
private fun Caption(text: String, color: Color) {
    // Shared styling so all four phase captions look alike and differ only in text and colour.
    Text(text = text, color = color, fontSize = 12.sp, textAlign = TextAlign.Center)
}

@Composable
private fun AcceptButton(phase: AcceptPhase, onAccept: () -> Unit) {
    // The button is clickable only in Ready, so taps during Arming, Matching or Failed never reach
    // onAccept.
    val enabled = phase is AcceptPhase.Ready
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .then(
                if (enabled) Modifier.background(ExchangeColors.acceptGradient)
                else Modifier.background(ExchangeColors.surfaceVariant)
            )
            .clickable(enabled = enabled, onClick = onAccept),
        contentAlignment = Alignment.Center
    ) {
        // While matching, a spinner replaces the label in the same box, so the button keeps its
        // size and stays disabled.
        if (phase is AcceptPhase.Matching) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = ExchangeColors.onSurface,
                strokeWidth = 2.dp
            )
        } else {
            Text(
                text = stringResource(R.string.accept_button),
                color = if (enabled) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp
            )
        }
    }
}
