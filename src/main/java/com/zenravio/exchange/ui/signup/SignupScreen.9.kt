package com.zenravio.exchange.ui.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenravio.design.SjoDims
import com.zenravio.exchange.ui.theme.ExchangeColors

@Composable
private fun PrimaryButton(
    labelRes: Int,
    enabled: Boolean,
    loading: Boolean,
    onClick: () -> Unit,
) {
    // Loading counts as disabled, so taps during a pending request are ignored and the button
    // keeps its disabled fill until loading ends.
    val ok = enabled && !loading
    // Clip comes before background and clickable so both the gradient and the touch ripple follow
    // the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .then(
                if (ok) {
                    Modifier.background(ExchangeColors.acceptGradient)
                } else {
                    Modifier.background(ExchangeColors.surfaceVariant)
                }
            )
            .clickable(enabled = ok, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // While loading, the spinner replaces the label and sits on the surfaceVariant fill, since
        // ok is then false.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = ExchangeColors.onSurface,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = stringResource(labelRes),
                color = if (ok) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}

// ─── Secondary (outlined) button ─────────────────────────
@Composable
private fun SecondaryButton(
    labelRes: Int,
    enabled: Boolean,
    loading: Boolean,
    onClick: () -> Unit,
    fillWidth: Boolean = false,
    alert: Boolean = false,
    height: Dp = 44.dp,
    modifier: Modifier = Modifier,
) {
    // Same rule as the primary button: loading also blocks clicks and greys the outline and label.
    val ok = enabled && !loading
    // Alert state uses the error color for the outline and label.
    val accent = if (alert) ExchangeColors.error else ExchangeColors.sellCall
    // The caller's modifier is applied first, outside sizing and clipping. Padding comes after
    // clickable, so the padded area still takes taps.
    Box(
        modifier = modifier
            .then(if (fillWidth) Modifier.fillMaxWidth() else Modifier)
            .height(height)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .background(ExchangeColors.surfaceVariant)
            .border(
                SjoDims.borderWidth,
                if (ok) accent else ExchangeColors.outline,
                RoundedCornerShape(SjoDims.buttonRadius),
            )
            .clickable(enabled = ok, onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = ExchangeColors.onSurfaceVariant,
                strokeWidth = 2.dp,
            )
        } else {
            // The label weight is chosen from the same color the label uses.
            Text(
                text = stringResource(labelRes),
                color = if (ok) accent else ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                fontWeight = ExchangeColors.weightFor(
                    if (ok) accent else ExchangeColors.onSurfaceVariant,
                    FontWeight.Bold,
                ),
            )
        }
    }
}
