/*
 * Two helpers for arriving after sign-in: a check that turns a wallet fetch result into yes or no,
 * and a modal collateral warning with one OK button. The check is true only for ApiResult.Ok with
 * a non-null value. Any other result, or Ok holding null, gives false. The dialog sends its button
 * and any outside dismissal to the same onOk, so the caller sees one outcome.
 */
package com.zenravio.exchange.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.InProgressTrade
import com.zenravio.exchange.ui.theme.ExchangeColors

/**
 * Did the wallet populate after sign-in? An absent or errored fetch counts
 * as no wallet.
 */
fun walletOnArrival(answer: ApiResult<InProgressTrade?>): Boolean =
    (answer as? ApiResult.Ok)?.value != null

/**
 * Styled dialog showing a collateral warning message with a single OK button;
 * dismissing the dialog acts as OK.
 */
@Composable
fun CollateralWarningDialog(
    message: String,
    onOk: () -> Unit,
) {
    // Back press or tapping outside calls onOk too. The dialog stays shown while it remains in
    // composition, so onOk must remove it.
    Dialog(onDismissRequest = onOk) {
        // Clip comes before background so the fill is rounded, and padding comes last so the
        // content sits inside the border.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                message,
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(18.dp))
            // Clip comes before background and clickable, so the gradient and the press ripple
            // follow the rounded button shape.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(SjoDims.buttonHeight)
                    .clip(RoundedCornerShape(SjoDims.buttonRadius))
                    .background(ExchangeColors.acceptGradient)
                    .clickable(onClick = onOk),
                contentAlignment = Alignment.Center,
            ) {
                // The label uses the background colour so it stands out against the accent
                // gradient.
                Text(
                    stringResource(R.string.collateral_warning_ok),
                    color = ExchangeColors.background,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp,
                )
            }
        }
    }
}
