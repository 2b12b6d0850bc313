package com.zenravio.exchange.ui.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.FiledApplication
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

// Signup screen — lays out the form blocks and the dialogs. Everything interactive is
// gated on phase == Form.
@Composable
fun SignupScreen(
    state: SignupUiState,
    nowMs: () -> Long,
    onLoginId: (String) -> Unit,
    onCheckId: () -> Unit,
    onPassword: (String) -> Unit,
    onPasswordAgain: (String) -> Unit,
    onEmail: (String) -> Unit,
    onSendEmailCode: () -> Unit,
    onEmailCode: (String) -> Unit,
    onReferrerCode: (String) -> Unit,
    onSubmit: () -> Unit,
    onLeave: () -> Unit,
    onClearCodeError: () -> Unit = {},
    onCodeTimeout: () -> Unit = {},
    onReenterEmail: () -> Unit = {},
    onDismissEmailInUse: () -> Unit = {},
    onDismissAlert: () -> Unit = {},
    onStartKyc: () -> Unit = {},
    onRefreshKyc: () -> Unit = {},
    onManualReview: () -> Unit = {},
) {
    // Any phase other than Form, such as Submitting or Submitted, disables every input and the
    // Back button.
    val isForm = state.phase is SignupPhase.Form
    val application = state.application
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ExchangeColors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // systemBarsPadding comes before verticalScroll so the insets stay outside the scrolling
        // area, while the screen padding comes after it and scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(SjoDims.screenPadding),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = stringResource(R.string.signup_title),
                color = ExchangeColors.sellCall,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.4.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.signup_subtitle),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(20.dp))
            // Once a filed application exists, the ID and password blocks are hidden.
            if (application == null) {
                IdBlock(state, isForm, onLoginId, onCheckId)
                Spacer(Modifier.height(SjoDims.itemSpacing))
                PasswordBlock(state, isForm, onPassword, onPasswordAgain)
                Spacer(Modifier.height(SjoDims.itemSpacing))
            }
            // The email block stays visible in both layouts, so its code timer and timeout
            // callback keep running after an application is filed.
            EmailBlock(state, isForm, nowMs, onEmail, onSendEmailCode, onEmailCode,
                onClearCodeError, onCodeTimeout)
            Spacer(Modifier.height(SjoDims.itemSpacing))
            if (application == null) {
                KycBlock(state, isForm, onStartKyc, onRefreshKyc, onManualReview)
                Spacer(Modifier.height(SjoDims.itemSpacing))
                ReferrerBlock(state, isForm, onReferrerCode)
            } else {
                // With an application on file, the KYC actions move into the application block,
                // which also receives onLeave.
                ApplicationBlock(state, application, isForm, onStartKyc, onRefreshKyc,
                    onManualReview, onLeave)
            }
            // A general error sits below all blocks and above the Apply button.
            state.error?.let {
                Spacer(Modifier.height(SjoDims.itemSpacing))
                Notice(it.text(), ExchangeColors.error)
            }
            // Apply disappears once an application is on file.
            if (application == null) {
                Spacer(Modifier.height(20.dp))
                // The spinner is suppressed while manualReviewSending, since a manual-review
                // request also runs under Submitting and should not look like an Apply in
                // progress.
                PrimaryButton(
                    label = R.string.signup_submit,
                    enabled = state.canPressApply,
                    loading = state.phase is SignupPhase.Submitting && !state.manualReviewSending,
                    onClick = onSubmit,
                )
            } else {
                // Same gap as above the Apply button.
                Spacer(Modifier.height(20.dp))
            }
            // Back to Login — always present, enabled only while the form is editable.
            Spacer(Modifier.height(4.dp))
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                TextButton(onClick = onLeave, enabled = isForm) {
                    Text(text = stringResource(R.string.signup_back_to_login).uppercase(),
                        fontSize = 12.sp, letterSpacing = 0.6.sp)
                }
            }
            Spacer(Modifier.height(SjoDims.itemSpacing))
        }
    }
    // A non-approved submission passes 0 as the title resource, unlike the approved and review
    // dialogs, which both pass a title.
    val submitted = state.phase as? SignupPhase.Submitted
    if (submitted != null) {
        if (submitted.approved) {
            SubmittedDialog(onLeave, R.string.signup_done_title, R.string.signup_application_approved)
        } else {
            SubmittedDialog(onLeave, 0, R.string.signup_application_kyc_review)
        }
    }
    // These dialog checks are independent, so more than one dialog can be composed at once, for
    // example the email-in-use dialog together with an alert.
    if (state.phase is SignupPhase.ReviewRequested) {
        SubmittedDialog(onLeave, R.string.signup_review_title, R.string.signup_review_body)
    }
    if (state.emailInUse) {
        EmailInUseDialog(onReenter = onReenterEmail, onClose = onDismissEmailInUse)
    }
    // Either part of the alert may be null and listOfNotNull drops it; with both present the
    // message is two lines, with neither it is an empty string.
    state.alert?.let { alert ->
        MissingItemDialog(listOfNotNull(alert.text?.text(), alert.res?.let { stringResource(it) })
            .joinToString("\n"), onDismissAlert)
    }
}

private val AVAILABLE_GREEN = Color(0xFF3DDC84)

private val STRENGTH_MEDIUM = Color(0xFFFFC44D)
