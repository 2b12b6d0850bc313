package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.zenravio.design.SjoDims
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.ui.common.gradeRes
import com.zenravio.exchange.ui.theme.ExchangeColors

// Shows the grade's label as a pill; draws nothing when there is no role.
@Composable
private fun RolePill(role: Grade?) {
    // A null grade composes nothing, so the pill takes up no space.
    if (role == null) return
    Pill(
        label = stringResource(role.gradeRes()),
        colour = ExchangeColors.OnSurface,
    )
}
// Draws a label in a rounded box with a border tinted by the label colour.
@Composable
private fun Pill(label: String, colour: Color) {
    // Modifier order matters here. Clipping before the background rounds the fill, the border
    // reuses the same shape so the two edges line up, and padding comes last so it insets the text
    // inside the border. The border takes the label colour at 40% alpha.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(SjoDims.chipRadius))
            .background(ExchangeColors.SurfaceVariant)
            .border(
                SjoDims.borderWidth,
                colour.copy(alpha = 0.4f),
                RoundedCornerShape(SjoDims.chipRadius),
            )
            .padding(
                horizontal = SjoDims.chipPaddingHorizontal,
                vertical = SjoDims.chipPaddingVertical,
            ),
    ) {
        Text(
            text = label,
            color = colour,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
