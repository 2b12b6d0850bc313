package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields

/** 가입 코드 입력 카드 — 코드 입력창, 오류/대기 안내, 제출 버튼으로 이뤄진다. */
@Composable
private fun ReferralEntryCard(
    form: ReferralForm,
    onCode: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    Card {
        SectionLabel(R.string.mypage_join_master)
        Spacer(Modifier.height(6.dp))
        Text(stringResource(R.string.mypage_join_master_note), color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp)

        Spacer(Modifier.height(SjoDims.itemSpacing))
        // 입력창은 등록 단계에서만 편집할 수 있다.
        OutlinedTextField(
            value = form.code,
            onValueChange = onCode,
            modifier = Modifier.fillMaxWidth(),
            enabled = form.stage == ReferralStage.Register,
            singleLine = true,
            textStyle = LocalTextStyle.current.copy(
                fontSize = 16.sp,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 3.sp,
            ),
            label = { Text(stringResource(R.string.mypage_join_master_hint)) },
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
            colors = ExchangeFields.filledColors(),
            shape = RoundedCornerShape(SjoDims.rowRadius),
        )

        // Shown only when an error is set; it does not depend on stage.
        form.error?.let { label ->
            Spacer(Modifier.height(8.dp))
            Text(text(label), color = ExchangeColors.error, fontSize = 11.sp)
        }

        // Independent of the error line, so both notes can show at once, with the error above.
        if (form.waiting) {
            Spacer(Modifier.height(8.dp))
            Text(stringResource(R.string.mypage_referral_waiting), color = ExchangeColors.onSurfaceVariant, fontSize = 11.sp)
        }

        // The same gap as above the field keeps the notes between two equal gaps.
        Spacer(Modifier.height(SjoDims.itemSpacing))
        // 제출 버튼 — form.ready 일 때만 누를 수 있다.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(SjoDims.buttonHeight)
                .clip(RoundedCornerShape(SjoDims.buttonRadius))
                .then(
                    if (form.ready) {
                        // Background, click enabling and label colour all key on form.ready, so
                        // the button never looks active while ignoring taps; change all three
                        // together.
                        Modifier.background(ExchangeColors.acceptGradient)
                    } else {
                        // A button that is not ready stays in place with muted colours rather than
                        // being hidden, so the card layout does not shift.
                        Modifier.background(ExchangeColors.surfaceVariant)
                    },
                )
                .clickable(enabled = form.ready, onClick = onSubmit),
            contentAlignment = Alignment.Center,
        ) {
            // The when has no else branch, so adding a ReferralStage value fails to compile here
            // until it gets a button label.
            Text(
                stringResource(
                    when (form.stage) {
                        ReferralStage.Register -> R.string.mypage_join_master_action
                        ReferralStage.Registering -> R.string.mypage_referral_registering
                        ReferralStage.Registered -> R.string.mypage_referral_registered
                    },
                ),
                color = if (form.ready) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}
