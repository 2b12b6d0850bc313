package com.zenravio.exchange.ui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.zenravio.exchange.api.GuideText
import com.zenravio.exchange.ui.theme.ExchangeColors

/** The guide's own words, from [text] in the language already picked. */
@Composable
fun GuideBody(text: GuideText) {
    Text(
        text.body,
        color = ExchangeColors.onSurface,
        fontSize = 13.sp,
    )
}
