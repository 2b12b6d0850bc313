/*
 * Renders the OTP enrollment flow as a single scrolling column that changes its content according
 * to the OtpEnrollPhase held in OtpEnrollUiState. Every user action goes back to the caller
 * through a callback, and this code keeps no state of its own beyond the scroll position. The
 * ConfirmReplace phase shows the registered Ready card and also opens a modal ReplaceDialog over
 * it. The private Card, Label, Body, PrimaryButton, SecondaryButton and CodeField helpers give
 * every pane the same shapes, colours and button behaviour.
 */
package com.zenravio.exchange.ui.otp

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields

/** OTP enrollment screen.
 *
 * Shows the secret to be entered into an authenticator app and confirms
 * the enrollment with a six-digit code from that app.
 */

@Composable
fun OtpEnrollScreen(
    state: OtpEnrollUiState,
    onBegin: () -> Unit,
    onConfirmReplace: () -> Unit,
    onKeepExisting: () -> Unit,
    onReplacePassword: (String) -> Unit,
    onReplaceCode: (String) -> Unit,
    onOpenOtpApp: () -> Unit,
    onCode: (String) -> Unit,
    onConfirmCode: () -> Unit,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    onCopySecret: (String) -> Unit = {},
) {
    // The background is applied before the system-bar insets, so the colour also fills behind the
    // status and navigation bars. The padding comes after verticalScroll, so it scrolls along with
    // the content instead of staying fixed.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ExchangeColors.background)
            .windowInsetsPadding(WindowInsets.systemBars)
            .verticalScroll(rememberScrollState())
            .padding(SjoDims.cardPadding),
    ) {
        Text(
            text = stringResource(R.string.otp_enroll_title),
            color = ExchangeColors.sellCall,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.4.sp,
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.otp_enroll_intro),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 12.sp,
        )
        // This gap separates the intro text from the phase-specific content below it.
        Spacer(modifier = Modifier.height(SjoDims.itemSpacing))

        // Only the in-page content is chosen here. For ConfirmReplace, the ReplaceDialog is
        // composed after this Column closes, so it is drawn on top of the ready card.
        when (val phase = state.phase) {
            // Loading and Working share one placeholder with a fixed 120dp height. This keeps the
            // page from collapsing to nothing while a request is running.
            OtpEnrollPhase.Loading,
            OtpEnrollPhase.Working -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = ExchangeColors.sellCall,
                    strokeWidth = 2.dp,
                )
            }
            is OtpEnrollPhase.Ready -> ReadyPane(phase, onBegin)
            is OtpEnrollPhase.ConfirmReplace -> ReadyPane(
                OtpEnrollPhase.Ready(registered = true, lockedUntil = null),
                onBegin,
            )
            is OtpEnrollPhase.ShowingSecret -> SecretPane(
                phase,
                onOpenOtpApp,
                onCode,
                onConfirmCode,
                onClose,
                onCopySecret,
            )
            // Completed offers no further step beyond closing, so onClose is the only way out of
            // this phase.
            OtpEnrollPhase.Completed -> Card {
                Label(stringResource(R.string.otp_enroll_done_title), ExchangeColors.sellCall)
                Spacer(modifier = Modifier.height(8.dp))
                Body(stringResource(R.string.otp_enroll_done_body))
                Spacer(modifier = Modifier.height(SjoDims.itemSpacing))
                PrimaryButton(R.string.otp_enroll_close, enabled = true, loading = false, onClick = onClose)
            }
            is OtpEnrollPhase.Failed -> Card {
                // The Failed phase carries its own message. It is separate from state.error, which
                // is rendered below whatever phase is showing.
                Text(
                    text = phase.message.text(),
                    color = ExchangeColors.error,
                    fontSize = 12.sp,
                )
                Spacer(modifier = Modifier.height(SjoDims.itemSpacing))
                // Retry is the primary action and cancel the secondary one, matching the button
                // styles used elsewhere on this screen.
                PrimaryButton(R.string.otp_enroll_retry, enabled = true, loading = false, onClick = onRetry)
                Spacer(modifier = Modifier.height(10.dp))
                SecondaryButton(R.string.otp_enroll_cancel, onClose)
            }
        }

        // This is a screen-level error that can appear under any phase, including ShowingSecret.
        // It is independent of the per-phase errors shown inside SecretPane and ReplaceDialog.
        state.error?.let { err ->
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = err.text(),
                color = ExchangeColors.error,
                fontSize = 11.sp,
            )
        }
    }

    (state.phase as? OtpEnrollPhase.ConfirmReplace)?.let { phase ->
        ReplaceDialog(phase, onKeepExisting, onConfirmReplace, onReplacePassword, onReplaceCode)
    }
}

/**
 * Shows whether OTP is already registered and offers a single button to start or replace
 * enrollment.
 */
@Composable
private fun ReadyPane(phase: OtpEnrollPhase.Ready, onBegin: () -> Unit) {
    Card {
        // The registered flag picks both this body text and the button label below. For example,
        // registered = true shows the registered text with the replace label.
        Body(stringResource(if (phase.registered) R.string.otp_enroll_registered else R.string.otp_enroll_not_registered))
        // Only whether lockedUntil is non-null matters here; its value is not shown to the user. A
        // null value, as in the copy built for ConfirmReplace, hides the notice.
        phase.lockedUntil?.let {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.otp_enroll_locked),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 11.sp,
            )
        }
        Spacer(modifier = Modifier.height(SjoDims.itemSpacing))
        PrimaryButton(
            labelRes = if (phase.registered) R.string.otp_enroll_replace else R.string.otp_enroll_start,
            enabled = true,
            loading = false,
            onClick = onBegin,
        )
    }
}

/**
 * Everything after the Card is emitted straight into the calling Column. Those items therefore
 * stack under the card with the screen's padding and are not boxed.
 */
@Composable
private fun SecretPane(
    phase: OtpEnrollPhase.ShowingSecret,
    onOpenOtpApp: () -> Unit,
    onCode: (String) -> Unit,
    onConfirm: () -> Unit,
    onClose: () -> Unit,
    onCopySecret: (String) -> Unit,
) {
    Card {
        Label(stringResource(R.string.otp_enroll_secret_label), ExchangeColors.onSurfaceVariant)
        Spacer(modifier = Modifier.height(10.dp))
        // The secret is set in a monospace font with extra letter spacing. This keeps similar
        // characters apart when the user reads it or copies it by hand.
        Text(
            text = phase.secret,
            color = ExchangeColors.onSurface,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
            letterSpacing = 2.sp,
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.otp_enroll_copy_then_open),
            color = ExchangeColors.error,
            fontSize = 12.sp,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The copy button hands the exact secret string to onCopySecret. What happens next, such
        // as writing to the clipboard, is left to the caller. The default callback does nothing.
        SecondaryButton(
            labelRes = R.string.otp_enroll_copy,
            onClick = { onCopySecret(phase.secret) },
        )
        Spacer(modifier = Modifier.height(10.dp))
        Body(stringResource(R.string.otp_enroll_secret_note))
    }
    Spacer(modifier = Modifier.height(SjoDims.itemSpacing))
    SecondaryButton(R.string.otp_enroll_open_app, onOpenOtpApp)
    Spacer(modifier = Modifier.height(SjoDims.itemSpacing))
    Body(stringResource(R.string.otp_enroll_after_open))
    Spacer(modifier = Modifier.height(10.dp))
    // The field is locked while checking is true, so the code cannot change while it is being
    // verified.
    CodeField(
        value = phase.code,
        labelRes = R.string.otp_enroll_code_label,
        enabled = !phase.checking,
        onValue = onCode,
    )
    phase.error?.let { err ->
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = err.text(),
            color = ExchangeColors.error,
            fontSize = 11.sp,
        )
    }
    Spacer(modifier = Modifier.height(SjoDims.itemSpacing))
    // The button is enabled only when no check is running and the code length equals CODE_LENGTH.
    // For example, a code one character short leaves it grey and unclickable. While checking,
    // loading = true replaces the label with a spinner.
    PrimaryButton(
        labelRes = R.string.otp_enroll_confirm,
        enabled = !phase.checking && phase.code.length == OtpEnrollViewModel.CODE_LENGTH,
        loading = phase.checking,
        onClick = onConfirm,
    )
    Spacer(modifier = Modifier.height(10.dp))
    SecondaryButton(R.string.otp_enroll_cancel, onClose)
}

/**
 * A modal dialog that asks for the account password and a current code before an existing OTP
 * registration is replaced.
 */
@Composable
private fun ReplaceDialog(
    phase: OtpEnrollPhase.ConfirmReplace,
    onKeep: () -> Unit,
    onReplace: () -> Unit,
    onPassword: (String) -> Unit,
    onCode: (String) -> Unit,
) {
    // Tapping outside the dialog or pressing back counts as keeping the existing registration.
    // Both are ignored while submitting is true, so the dialog cannot be dismissed mid-request.
    Dialog(onDismissRequest = { if (!phase.submitting) onKeep() }) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
        ) {
            Label(stringResource(R.string.otp_enroll_replace_title), ExchangeColors.buyCall)
            Spacer(modifier = Modifier.height(10.dp))
            Body(stringResource(R.string.otp_enroll_replace_body))
            Spacer(modifier = Modifier.height(SjoDims.itemSpacing))
            OutlinedTextField(
                value = phase.password,
                onValueChange = onPassword,
                modifier = Modifier.fillMaxWidth(),
                enabled = !phase.submitting,
                label = { Text(stringResource(R.string.otp_enroll_password_label), fontSize = 12.sp) },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                colors = ExchangeFields.colors(),
            )
            Spacer(modifier = Modifier.height(10.dp))
            CodeField(
                value = phase.code,
                labelRes = R.string.otp_enroll_current_code_label,
                enabled = !phase.submitting,
                onValue = onCode,
            )
            phase.error?.let { err ->
                Spacer(modifier = Modifier.height(10.dp))
                Text(err.text(), color = ExchangeColors.error, fontSize = 11.sp)
            }
            Spacer(modifier = Modifier.height(SjoDims.itemSpacing))
            // Keeping the existing registration is styled as the primary action. It is disabled
            // while a replace request is being submitted.
            PrimaryButton(R.string.otp_enroll_replace_keep, enabled = !phase.submitting, loading = false, onClick = onKeep)
            Spacer(modifier = Modifier.height(10.dp))
            // SecondaryButton has no enabled parameter, so the submitting check sits inside the
            // click handler. Without it, repeated taps could send several replace requests.
            SecondaryButton(R.string.otp_enroll_replace_confirm) { if (!phase.submitting) onReplace() }
        }
    }
}

@Composable
private fun CodeField(
    value: String,
    labelRes: Int,
    enabled: Boolean,
    onValue: (String) -> Unit,
) {
    // Every edit is passed unchanged to onValue, and the number-password keyboard only sets which
    // keyboard appears. Any digit filtering or length limit must therefore happen in the caller's
    // handler.
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        textStyle = LocalTextStyle.current.copy(
            fontFamily = FontFamily.Monospace,
            letterSpacing = 4.sp,
        ),
        label = { Text(stringResource(labelRes), fontSize = 12.sp) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
        colors = ExchangeFields.colors(),
    )
}

@Composable
private fun Card(content: @Composable ColumnScope.() -> Unit) {
    // The clip comes before the background so the fill follows the rounded corners. The border is
    // drawn with the same shape so it lines up with the fill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.cardRadius))
            .background(ExchangeColors.surface)
            .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
            .padding(SjoDims.cardPadding),
    ) { content() }
}

@Composable
private fun Label(text: String, color: Color) = Text(
    text = text,
    color = color,
    fontSize = 12.sp,
    fontWeight = FontWeight.Bold,
    letterSpacing = 1.2.sp,
)

@Composable
private fun Body(text: String) = Text(
    text = text,
    color = ExchangeColors.onSurfaceVariant,
    fontSize = 12.sp,
)

/**
 * Draws a full-width gradient button, or a grey spinner placeholder when it cannot be used.
 */
@Composable
private fun PrimaryButton(labelRes: Int, enabled: Boolean, loading: Boolean, onClick: () -> Unit) {
    // The button only accepts clicks when it is enabled and not loading. For example, enabled =
    // true with loading = true gives active = false, so taps are ignored and a spinner is shown.
    val active = enabled && !loading
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .then(
                if (active) Modifier.background(ExchangeColors.acceptGradient)
                else Modifier.background(ExchangeColors.surfaceVariant)
            )
            .clickable(enabled = active, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = ExchangeColors.onSurface,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = stringResource(labelRes),
                color = if (active) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Draws an outlined button that is always clickable. Callers that need to block clicks must check
 * their own conditions inside onClick.
 */
@Composable
private fun SecondaryButton(labelRes: Int, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.buttonRadius))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(labelRes),
            color = ExchangeColors.onSurface,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp,
        )
    }
}
