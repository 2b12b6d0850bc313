package com.zenravio.exchange.ui.mypage

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.ui.theme.ExchangeColors

// Bordered card container, a small section heading, and a row pairing a label with a value.
@Composable
fun Card(content: @Composable ColumnScope.() -> Unit) {
    // Modifier order matters: clip precedes background so the fill gets rounded corners, and
    // padding follows border so content sits inside the stroke. The border repeats the clip's
    // shape so its outline follows the same corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.cardRadius))
            .background(ExchangeColors.surface)
            .border(
                width = SjoDims.borderWidth,
                color = ExchangeColors.outline,
                shape = RoundedCornerShape(SjoDims.cardRadius),
            )
            .padding(SjoDims.cardPadding),
        content = content,
    )
}

@Composable
fun SectionLabel(@StringRes labelRes: Int) {
    Text(
        text = stringResource(labelRes),
        color = ExchangeColors.onSurfaceVariant,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.2.sp,
    )
}

@Composable
private fun LabelledRow(@StringRes labelRes: Int, value: String, monospace: Boolean = true) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The fixed label width makes values in stacked rows start at the same position whatever
        // the label length.
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.width(LABEL_WIDTH),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 11.sp,
        )
        // Monospace is the default so values of equal length line up; pass false for ordinary
        // text.
        Text(
            text = value,
            color = ExchangeColors.onSurface,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = if (monospace) FontFamily.Monospace else FontFamily.Default,
        )
    }
}
