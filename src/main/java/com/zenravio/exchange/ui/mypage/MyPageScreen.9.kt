package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenravio.design.SjoDims
import com.zenravio.exchange.ui.theme.ExchangeColors

// Notice dialog: a centred message card with a single dismiss button.
@Composable
private fun NoticeDialog(message: String, onDismiss: () -> Unit) {
    // Back press, outside tap and the button all call onDismiss. The dialog stays visible until
    // the caller stops composing it.
    Dialog(onDismissRequest = onDismiss) {
        // Clip precedes background so the fill takes the rounded corners. Padding comes last so
        // the content sits inside the border.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Centred text keeps wrapped lines aligned with the centred button.
            Text(
                message,
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(18.dp))
            TextButton(onClick = onDismiss) { Text("닫기", color = ExchangeColors.primarySoft) }
        }
    }
}
