package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.theme.ExchangeColors

@Composable
private fun MemberIntakeCard(intake: Intake?, onOpenApprovals: () -> Unit) {
    Card {
        SectionLabel(R.string.mypage_intake)
        Spacer(Modifier.height(SjoDims.itemSpacing))
        // Null intake shows a dash. With a cap set, it shows held over max, e.g. held 3 and max 5
        // gives "3 / 5". Without a cap, it shows the held count alone in the not-set string.
        LabelledRow(
            R.string.mypage_members,
            intake?.let { i ->
                i.max?.let { "${i.held} / $it" } ?: stringResource(R.string.members_held_not_set, i.held)
            }
                ?: "—",
        )
        Spacer(Modifier.height(SjoDims.itemSpacing))
        // The clip comes before clickable so the ripple stays inside the same rounded shape the
        // border draws.
        Box(
            Modifier
                .fillMaxWidth()
                .height(SjoDims.buttonHeight)
                .clip(RoundedCornerShape(SjoDims.buttonRadius))
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.buttonRadius))
                .clickable(onClick = onOpenApprovals),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                stringResource(R.string.mypage_open_approvals),
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}

/**
 * Lets the user switch between automatic and manual entry of the verification code.
 * The switch is only enabled when [installed] is true.
 */
@Composable
private fun OtpInputCard(shownAutomatic: Boolean, installed: Boolean, onToggle: () -> Unit) {
    Card {
        // The label and fill follow the shown mode. When not installed the button is disabled, so
        // onToggle cannot fire.
        DialogButton(
            labelRes = if (shownAutomatic) R.string.mypage_otp_auto else R.string.mypage_otp_manual,
            filled = shownAutomatic,
            enabled = installed,
            onClick = onToggle,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))
        // Without installation the note says only manual entry is available.
        Text(
            stringResource(if (installed) R.string.mypage_otp_auto_note else R.string.mypage_otp_manual_only),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 11.sp,
        )
    }
}
