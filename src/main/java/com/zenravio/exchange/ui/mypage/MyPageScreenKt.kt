package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.theme.ExchangeColors

/**
 * Holds no state of its own; any tap on the button area calls onChange.
 */
@Composable
private fun PasswordChangeCard(onChange: () -> Unit) {
    Card {
        SectionLabel(R.string.mypage_change_password)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        // Clip comes before clickable so the press ripple stays inside the rounded corners; the
        // border repeats the same shape and radius so outline and ripple edge line up.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(SjoDims.buttonHeight)
                    .clip(RoundedCornerShape(SjoDims.buttonRadius))
                    .border(
                        SjoDims.borderWidth,
                        ExchangeColors.outline,
                        RoundedCornerShape(SjoDims.buttonRadius),
                    )
                    .clickable(onClick = onChange),
            contentAlignment = Alignment.Center,
        ) {
            // Reuses the section label's string resource.
            Text(
                text = stringResource(R.string.mypage_change_password),
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}
