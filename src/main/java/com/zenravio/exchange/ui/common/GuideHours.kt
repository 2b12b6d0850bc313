package com.zenravio.exchange.ui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.zenravio.exchange.api.GuideText
import com.zenravio.exchange.ui.theme.ExchangeColors

/** The customer center's opening hours, from [text] in the language already picked. */
@Composable
fun GuideHours(text: GuideText) {
    Text(
        text.hours,
        color = ExchangeColors.onSurfaceVariant,
        fontSize = 12.sp,
    )
}
