package com.zenravio.exchange.ui.signup

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.SignupKycStatus
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

import kotlinx.coroutines.delay

/**
 * A live `M:SS` countdown to [deadlineMs], refreshed every half second from [nowMs];
 * reaching zero fires [onTimeout] once.
 */
@Composable
private fun Countdown(
    deadlineMs: Long,
    nowMs: () -> Long,
    onTimeout: () -> Unit,
) {
    // Keyed on the deadline, so a new deadline resets the value, and it is computed up front so
    // the first frame shows the right time before the effect runs.
    var remaining by remember(deadlineMs) { mutableLongStateOf(deadlineMs - nowMs()) }
    // Restarts the loop whenever the deadline changes; an already-passed deadline fires onTimeout
    // on the first pass.
    LaunchedEffect(deadlineMs) {
        while (true) {
            remaining = deadlineMs - nowMs()
            if (remaining <= 0) {
                onTimeout()
                break
            }
            // A half-second tick keeps the shown second from lagging up to a full second behind
            // the clock.
            delay(500)
        }
    }
    // Floors to whole seconds and clamps negatives, so 125_400 ms shows "2:05" and -300 ms shows
    // "0:00". Under one second left already shows "0:00" in the error colour before onTimeout
    // fires.
    val total = (remaining.coerceAtLeast(0) / 1000).toInt()
    Text(
        text = "%d:%02d".format(total / 60, total % 60),
        color = if (total == 0) ExchangeColors.error else ExchangeColors.onSurface,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
    )
}

private val AVAILABLE_GREEN = Color(0xFF3DDC84)

// ── KYC block ────────────────────────────────────────────────────────────────────────────────────

@Composable
private fun KycBlock(
    state: SignupUiState,
    editable: Boolean,
    onStart: () -> Unit,
    onRefresh: () -> Unit,
    onManualReview: () -> Unit,
) {
    Card(outline = if (state.highlight == SignupField.Kyc) ExchangeColors.error else ExchangeColors.outline) {
        SectionLabel(R.string.signup_section_kyc)
        Spacer(Modifier.height(10.dp))
        KycLine(state.kyc)
        state.kycError?.let {
            Spacer(Modifier.height(6.dp))
            Text(text = it.text(), color = ExchangeColors.error, fontSize = 11.sp)
        }
        KycButtons(state, editable, onStart, onRefresh, onManualReview)
    }
}

@Composable
private fun KycLine(kyc: KycCheck?) {
    // A missing check and a null status both fall to the neutral colour and the not-started text.
    val status = kyc?.status
    Text(
        text = stringResource(kycLine(status)),
        color =
            when (status) {
                SignupKycStatus.VERIFIED -> AVAILABLE_GREEN
                SignupKycStatus.REJECTED -> ExchangeColors.error
                else -> ExchangeColors.onSurfaceVariant
            },
        fontSize = 12.sp,
        fontWeight = if (status == SignupKycStatus.VERIFIED) FontWeight.Bold else FontWeight.Normal,
    )
}

/**
 * Exhaustive over the nullable enum, so a new status fails to compile here until mapped.
 */
fun kycLine(status: SignupKycStatus?): Int =
    when (status) {
        null -> R.string.signup_kyc_not_started
        SignupKycStatus.VERIFIED -> R.string.signup_kyc_verified
        SignupKycStatus.REJECTED -> R.string.signup_kyc_rejected
        SignupKycStatus.STARTED -> R.string.signup_kyc_started
        SignupKycStatus.UNDER_REVIEW -> R.string.signup_kyc_under_review
        SignupKycStatus.RESUBMIT -> R.string.signup_kyc_resubmit
    }

@Composable
private fun KycButtons(
    state: SignupUiState,
    editable: Boolean,
    onStart: () -> Unit,
    onRefresh: () -> Unit,
    onManualReview: () -> Unit,
) {
    // The three buttons are checked independently, so several can show at once. Upload and refresh
    // share kycBusy and spin together, while manual review has its own flag.
    if (state.showsUpload) {
        Spacer(Modifier.height(SjoDims.itemSpacing))
        SecondaryButton(
            labelRes = R.string.signup_kyc_upload,
            enabled = editable,
            loading = state.kycBusy,
            onClick = onStart,
            fillWidth = true,
        )
    }
    if (state.showsRefresh) {
        Spacer(Modifier.height(SjoDims.itemSpacing))
        SecondaryButton(
            labelRes = R.string.signup_kyc_refresh,
            enabled = editable,
            loading = state.kycBusy,
            onClick = onRefresh,
            fillWidth = true,
        )
    }
    if (state.showsManualReview) {
        Spacer(Modifier.height(SjoDims.itemSpacing))
        SecondaryButton(
            labelRes = R.string.signup_kyc_manual_review,
            enabled = editable,
            loading = state.manualReviewSending,
            onClick = onManualReview,
            fillWidth = true,
            alert = true,
        )
    }
}
