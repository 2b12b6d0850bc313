package com.zenravio.exchange.ui.signup

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.FiledApplication
import com.zenravio.exchange.api.SignupKycStatus
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

private val AVAILABLE_GREEN = Color(0xFF3DDC84)

@Composable
private fun ApplicationBlock(
    state: SignupUiState,
    application: FiledApplication,
    editable: Boolean,
    onStart: () -> Unit,
    onRefresh: () -> Unit,
    onManualReview: () -> Unit,
    onSignIn: () -> Unit,
) {
    Card {
        SectionLabel(R.string.signup_application_title)
        Spacer(Modifier.height(10.dp))
        Text(stringResource(R.string.signup_application_id, application.loginId), fontSize = 13.sp, fontWeight = FontWeight.Bold, color = ExchangeColors.onSurface)
        Spacer(Modifier.height(6.dp))
        Text(
            text = stringResource(applicationLine(application.status, state.kyc?.status)),
            fontSize = 12.sp,
            color = if (application.status == "APPROVED") AVAILABLE_GREEN else ExchangeColors.onSurfaceVariant,
        )
        // The error line shows only while a KYC error is set. The KYC buttons below are shown
        // either way.
        state.kycError?.let {
            Spacer(Modifier.height(6.dp))
            Text(it.text(), fontSize = 11.sp, color = ExchangeColors.error)
        }

        KycButtons(
            state = state,
            editable = editable,
            onStart = onStart,
            onRefresh = onRefresh,
            onManualReview = onManualReview,
        )

        // Sign-in is offered only for an APPROVED application. The same literal picks the green
        // status line above, so both checks must change together.
        if (application.status == "APPROVED") {
            Spacer(Modifier.height(SjoDims.itemSpacing))
            // Once shown, this button is always enabled and never shows a loading state.
            SecondaryButton(
                labelRes = R.string.signup_application_sign_in,
                loading = false,
                enabled = true,
                onClick = onSignIn,
                fillWidth = true,
            )
        }
    }
}

/**
 * Maps the application status (and, when present, the KYC status) to the status
 * line shown in the application section. The application statuses with their own
 * line are checked first; otherwise an under-review or verified KYC status shows
 * the review line, and anything else the "verification needed" line.
 */
fun applicationLine(applicationStatus: String, kyc: SignupKycStatus?): Int =
    when {
        // Application statuses are checked before the KYC status, so a manual-review, rejected or
        // approved application keeps its own line even while KYC reports UNDER_REVIEW or VERIFIED.
        applicationStatus == "MANUAL_REVIEW" -> R.string.signup_application_manual
        applicationStatus == "KYC_REJECTED" -> R.string.signup_application_kyc_rejected
        applicationStatus == "APPROVED" -> R.string.signup_application_approved
        // A null KYC status, as when state.kyc is not set, falls through to the "verification
        // needed" line unless the application status matched above.
        kyc == SignupKycStatus.UNDER_REVIEW || kyc == SignupKycStatus.VERIFIED ->
            R.string.signup_application_kyc_review
        else -> R.string.signup_application_kyc_needed
    }

@Composable
private fun ReferrerBlock(state: SignupUiState, editable: Boolean, onValue: (String) -> Unit) {
    Card {
        SectionLabel(R.string.signup_section_referrer)
        Spacer(Modifier.height(4.dp))
        Text(stringResource(R.string.signup_referrer_note), fontSize = 11.sp, color = ExchangeColors.onSurfaceVariant)
        Spacer(Modifier.height(10.dp))
        Field(state.referrerCode, onValue, R.string.signup_referrer, editable)
    }
}
