package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.theme.ExchangeColors

/**
 * Fixed green outside ExchangeColors, used only for the registered OTP status text.
 */
private val ACCENT_GREEN = Color(0xFF16A34A)

@Composable
private fun OtpRegistrationCard(registered: Boolean, onRegister: () -> Unit) {
    Card {
        SectionLabel(R.string.mypage_otp_title)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        // Registered shows as bold green text. Unregistered uses the theme's error colour and
        // weight.
        Text(
            text = stringResource(
                if (registered) R.string.mypage_otp_registered else R.string.mypage_otp_missing
            ),
            color = if (registered) ACCENT_GREEN else ExchangeColors.error,
            fontSize = 12.sp,
            fontWeight = if (registered) FontWeight.Bold else ExchangeColors.errorWeight
        )
        if (!registered) {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            // 미등록일 때만 등록 버튼(채움). 등록 후엔 자리 비움(상태 라벨만).
            DialogButton(
                R.string.mypage_otp_register,
                filled = true,
                enabled = true,
                onClick = onRegister,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/** OTP 사전 등록 안내 다이얼로그. 확인 버튼이나 바깥 닫기 모두 onOk로 처리한다. */
@Composable
private fun OtpNoticeDialog(onOk: () -> Unit) {
    // Compose shows this dialog for as long as it stays in composition, so onOk must hide it.
    // Otherwise a back press or outside tap would leave it open.
    Dialog(onDismissRequest = onOk) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.otp_required_notice),
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(18.dp))
            // Full-width filled button that calls the same onOk as dismissal, so both exits behave
            // identically.
            DialogButton(
                R.string.otp_required_ok,
                filled = true,
                enabled = true,
                onClick = onOk,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
