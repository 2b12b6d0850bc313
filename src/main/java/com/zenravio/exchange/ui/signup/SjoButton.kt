/*
 * Draws one full-width, fixed-height, rounded button whose label is centred. The variant decides
 * three colours together: Primary gets the accept gradient fill, the sell-call border and
 * background-coloured text, while Secondary gets the surface-variant fill, the outline border and
 * on-surface text. The caller's modifier comes first in the chain, so the size, fill, border and
 * click handling are always added after whatever the caller passes.
 */
package com.zenravio.exchange.ui.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.ui.theme.ExchangeColors

/** How a [SjoButton] is filled: the gradient for the main choice, an outline for the other. */
enum class SjoButtonVariant { Primary, Secondary }

/** A popup button with a ready label. */
@Composable
fun SjoButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: SjoButtonVariant = SjoButtonVariant.Secondary,
) {
    // The same shape is used for both the clip and the border, so the fill, the ripple and the
    // outline all follow the same corners.
    val shape = RoundedCornerShape(SjoDims.buttonRadius)
    // Every colour choice below reads this one flag, so a new variant would need a branch in each
    // of them.
    val primary = variant == SjoButtonVariant.Primary
    // The clip comes before the fill and the click handler, so the fill is cut to the rounded
    // corners and the press ripple stays inside them.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(SjoDims.buttonHeight)
            .clip(shape)
            .then(if (primary) Modifier.background(ExchangeColors.acceptGradient) else Modifier.background(ExchangeColors.surfaceVariant))
            .border(SjoDims.borderWidth, if (primary) ExchangeColors.sellCall else ExchangeColors.outline, shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The text colour is paired with the fill: on the Primary gradient the label takes the
        // background colour, and on the Secondary fill it takes on-surface.
        Text(
            text = label,
            color = if (primary) ExchangeColors.background else ExchangeColors.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
