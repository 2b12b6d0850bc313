/*
 * Renders the done screen from a TradeDoneUiState. A full-screen backdrop centers one bordered
 * card, and state.phase alone picks what the card holds. Checking shows a small spinner. Counting
 * shows a title, a body text and the remaining seconds. The screen keeps no state of its own and
 * redraws whatever phase the caller passes in. It does not read leaveTo.
 */
package com.zenravio.exchange.ui.done

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.theme.ExchangeColors

/**
 * `:done` 화면. 둥근 surface 카드(테두리 포함) 안에 확인 중 스피너 또는
 * 남은 초 카운트다운을 표시.
 */
@Composable
fun TradeDoneScreen(state: TradeDoneUiState) {
    // systemBarsPadding comes before the screen padding, so the screen padding is added inside the
    // system-bar insets rather than overlapping them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ExchangeColors.background)
            .systemBarsPadding()
            .padding(SjoDims.screenPadding),
        contentAlignment = Alignment.Center,
    ) {
        // clip runs before background so the surface fill follows the rounded corners. The border
        // reuses the same radius so the outline lines up with the clip. Padding comes last, so it
        // sits inside the border.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Binding phase to a local val lets the Counting branch smart-cast it and read
            // secondsLeft.
            when (val phaseSnapshot = state.phase) {
                // Checking is matched without `is`, so it is treated as a single instance.
                DonePhase.Checking -> CircularProgressIndicator(
                    modifier = Modifier.size(26.dp),
                    color = ExchangeColors.sellCall,
                    strokeWidth = 2.dp,
                )

                is DonePhase.Counting -> {
                    Text(
                        text = stringResource(R.string.match_done_title),
                        color = ExchangeColors.sellCall,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.2.sp,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.match_done_body),
                        color = ExchangeColors.onSurfaceVariant,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(18.dp))
                    // The string template prints the bare number, so 5 shows "5". A monospace font
                    // keeps the digit width steady as the count changes.
                    Text(
                        text = "${phaseSnapshot.secondsLeft}",
                        color = ExchangeColors.onSurface,
                        fontSize = 40.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    )
                }
            }
        }
    }
}
