package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.zenravio.design.SjoDims
import com.zenravio.exchange.ui.theme.ExchangeColors

// Shows an error message in a tinted, rounded card and an optional retry button.
@Composable
private fun FailureCard(message: String, onRetry: (() -> Unit)?) {
    // Clip precedes background so the tint stays inside the rounded shape; padding follows it so
    // the tint also covers the inner margin.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.cardRadius))
            .background(ExchangeColors.error.copy(alpha = 0.12f))
            .padding(SjoDims.cardPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // TextAlign centers each wrapped line; the column alignment only centers the text block.
        Text(text = message, color = ExchangeColors.error, fontSize = 12.sp, textAlign = TextAlign.Center)
        // A null onRetry drops the spacer too, leaving no gap under the message.
        if (onRetry != null) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            TextButton(onClick = onRetry) { Text("재시도") }
        }
    }
}
