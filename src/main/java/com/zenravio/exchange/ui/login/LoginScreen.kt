/*
 * Draws the sign-in card and, on top of it, whichever modal the current LoginPhase calls for.
 * Everything shown comes from LoginUiState, and each user action is passed out through a callback;
 * text and checkbox values change only when the caller updates the state. The fields are editable
 * only in the Form phase, and the primary button follows canSubmit and shows a spinner while
 * signing in. A switch on the phase picks the OTP, OTP-reset, blocked or suspended dialog. The
 * only local state is the countdown in Remaining, which polls the injected serverNow clock and
 * reports expiry through onResetCodeTimedOut.
 */
package com.zenravio.exchange.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.SuspendedPopup
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields
import kotlinx.coroutines.delay

/**
 * Full-screen credential sign-in form. The OTP, OTP-reset, blocked and suspended dialogs are layered on
 * top of it depending on [LoginUiState.phase].
 */
@Composable
fun LoginScreen(
    state: LoginUiState,
    onLoginId: (String) -> Unit,
    onPassword: (String) -> Unit,
    onToggleAutoSignIn: () -> Unit,
    onSignIn: () -> Unit,
    onSignUp: () -> Unit,
    onRecover: () -> Unit,
    onOtpCode: (String) -> Unit,
    onDismissOtp: () -> Unit,
    onDismissBlocked: () -> Unit,
    // Params default so a caller rendering only the primary form still compiles.
    onConfirmOtp: () -> Unit = {},
    onOpenOtpReset: () -> Unit = {},
    onResetCode: (String) -> Unit = {},
    onSendResetCode: () -> Unit = {},
    onConfirmReset: () -> Unit = {},
    onCancelReset: () -> Unit = {},
    onResetCodeTimedOut: (Long) -> Unit = {},
    serverNow: () -> Long = ::loginServerNow,
    onSuspendedOk: () -> Unit = {},
) {
    // The outer box fills the screen and centres the card. The dialogs chosen below are separate
    // Dialog windows, so they overlay the card rather than replace it.
    Box(
        Modifier.fillMaxSize().background(ExchangeColors.background).padding(SjoDims.screenPadding),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
        ) {
            Text(stringResource(R.string.login_title), color = ExchangeColors.sellCall,
                fontSize = 13.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.4.sp)
            Spacer(Modifier.height(4.dp))
            Text(stringResource(R.string.login_subtitle), color = ExchangeColors.onSurfaceVariant, fontSize = 12.sp)
            Spacer(Modifier.height(20.dp))

            // Editing is allowed only while the phase is a LoginPhase.Form. In any other phase
            // both fields keep showing their values but ignore input.
            LoginField(state.loginId, onLoginId, R.string.login_id, enabled = state.phase is LoginPhase.Form)
            Spacer(Modifier.height(SjoDims.itemSpacing))
            LoginField(state.password, onPassword, R.string.login_password,
                enabled = state.phase is LoginPhase.Form, password = true)
            Spacer(Modifier.height(SjoDims.itemSpacing))
            AutoSignInRow(state.autoSignIn, onToggleAutoSignIn)

            // The error row and its spacer appear only when state.error is non-null, so a null
            // error leaves no gap in the card.
            state.error?.let {
                Spacer(Modifier.height(SjoDims.itemSpacing))
                ErrorLine(it.text())
            }

            Spacer(Modifier.height(20.dp))
            // Submission is gated by state.canSubmit. While the phase is SigningIn, PrimaryButton
            // swaps the label for a spinner and also refuses clicks, even if canSubmit is still
            // true.
            PrimaryButton(
                labelRes = R.string.login_sign_in,
                enabled = state.canSubmit,
                loading = state.phase is LoginPhase.SigningIn,
                onClick = onSignIn,
            )
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                TextLink(R.string.login_sign_up, onSignUp)
                TextLink(R.string.login_recover, onRecover)
            }
        }
    }

    // The dialog choice depends on the phase alone, and phases not matched here draw no overlay.
    // Suspended is matched by equality rather than with is, and it is the only branch that passes
    // no phase data.
    when (val phase = state.phase) {
        is LoginPhase.OtpPrompt -> OtpDialog(phase, onOtpCode, onConfirmOtp, onDismissOtp, onOpenOtpReset)
        is LoginPhase.OtpReset -> OtpResetDialog(phase, onResetCode, onSendResetCode, onConfirmReset,
            onCancelReset, onResetCodeTimedOut, serverNow)
        is LoginPhase.Blocked -> BlockedDialog(phase.message.text(), onDismissBlocked)
        LoginPhase.Suspended -> SuspendedPopup(onSuspendedOk)
        else -> Unit
    }
}

/**
 * Second-factor code prompt. It can't be dismissed while a submission is in flight; [onCannotUse] opens
 * the code reset flow instead.
 */
@Composable
private fun OtpDialog(
    prompt: LoginPhase.OtpPrompt,
    onCode: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onCannotUse: () -> Unit,
) {
    // Back press and outside taps dismiss only when no submission is running, which matches the
    // Cancel button being removed in that case.
    Dialog(onDismissRequest = { if (!prompt.submitting) onDismiss() }) {
        Column(
            Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.otp_title), color = ExchangeColors.sellCall,
                fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp)
            Spacer(Modifier.height(10.dp))
            Text(stringResource(R.string.otp_subtitle), color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(20.dp))
            // The code field is disabled during submission. The Done key calls onConfirm directly,
            // the same path as the Confirm button.
            OutlinedTextField(
                value = prompt.code,
                onValueChange = onCode,
                modifier = Modifier.fillMaxWidth(),
                enabled = !prompt.submitting,
                singleLine = true,
                textStyle = LocalTextStyle.current.copy(fontSize = 26.sp, textAlign = TextAlign.Center,
                    fontFamily = FontFamily.Monospace, letterSpacing = 8.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onConfirm() }),
                shape = RoundedCornerShape(SjoDims.rowRadius),
                colors = ExchangeFields.colors(),
            )
            // The six-digit hint takes precedence over any error: when needsSixDigits is true the
            // error is hidden. When both are absent, neither text nor spacer is drawn.
            val hint = if (prompt.needsSixDigits) stringResource(R.string.otp_need_six_digits) else prompt.error?.text()
            if (hint != null) {
                Spacer(Modifier.height(10.dp))
                Text(hint, color = ExchangeColors.error, fontSize = 11.sp)
            }
            // The reset link is disabled while submitting, like the code field.
            TextButton(onClick = onCannotUse, enabled = !prompt.submitting, modifier = Modifier.align(Alignment.End)) {
                Text(stringResource(R.string.otp_reset_link), fontSize = 11.sp, color = ExchangeColors.onSurfaceVariant)
            }
            Spacer(Modifier.height(SjoDims.itemSpacing))
            // Passing enabled = true still blocks repeated taps, because PrimaryButton treats a
            // loading button as not clickable.
            PrimaryButton(R.string.confirm, enabled = true, loading = prompt.submitting, onClick = onConfirm)
            // Cancel is removed, not merely disabled, while a submission is in flight.
            if (!prompt.submitting) {
                Spacer(Modifier.height(4.dp))
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel), fontSize = 12.sp) }
            }
        }
    }
}

/**
 * Two-step code reset on one dialog: (1) request a code via [onSend]; (2) enter it and [onConfirm].
 * A non-null verification id reveals step 2; the expiry time, when present, drives a countdown that
 * reports [onCodeTimedOut] once it runs out.
 */
@Composable
private fun OtpResetDialog(
    reset: LoginPhase.OtpReset,
    onCode: (String) -> Unit,
    onSend: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onCodeTimedOut: (Long) -> Unit,
    serverNow: () -> Long,
) {
    // A busy reset blocks dismissal by back press or outside tap, as it disables the Cancel button
    // at the bottom.
    Dialog(onDismissRequest = { if (!reset.busy) onCancel() }) {
        Column(
            Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.otp_reset_title), color = ExchangeColors.sellCall,
                fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.2.sp)
            Spacer(Modifier.height(10.dp))
            Text(stringResource(R.string.otp_reset_body), color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(SjoDims.itemSpacing))
            // Send stays visible in both steps, so it can request another code after one has been
            // sent. It is disabled whenever busy and shows a spinner only while sending.
            PrimaryButton(R.string.otp_reset_send, enabled = !reset.busy, loading = reset.sending, onClick = onSend)

            // Step two (the sent notice and the code entry) appears only once a verification id
            // exists; with a null id the dialog shows just the request step.
            if (reset.verificationId != null) {
                Spacer(Modifier.height(6.dp))
                Text(stringResource(R.string.otp_reset_sent), color = ExchangeColors.onSurfaceVariant,
                    fontSize = 11.sp, textAlign = TextAlign.Center)
                Spacer(Modifier.height(SjoDims.itemSpacing))
                // The code field takes the remaining width through weight(1f), leaving the
                // countdown its natural size at the end of the row.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = reset.code,
                        onValueChange = onCode,
                        modifier = Modifier.weight(1f),
                        enabled = !reset.busy,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        shape = RoundedCornerShape(SjoDims.rowRadius),
                        colors = ExchangeFields.colors(),
                        label = { Text("123456", fontSize = 12.sp) },
                    )
                    // A countdown is drawn only when the reset state carries an expiry. The
                    // timeout callback receives the same end value the countdown ran against.
                    reset.expiresAt?.let { end ->
                        Spacer(Modifier.size(10.dp))
                        Remaining(end, serverNow, onTimeUp = { onCodeTimedOut(end) })
                    }
                }
            }

            // A reset error shows in either step, below the code row when step two is visible.
            reset.error?.let { Spacer(Modifier.height(10.dp)); ErrorLine(it.text()) }

            // Confirm is shown only in step two. Its enablement comes from canConfirm, and
            // PrimaryButton also blocks it while submitting.
            if (reset.verificationId != null) {
                Spacer(Modifier.height(SjoDims.itemSpacing))
                PrimaryButton(R.string.otp_reset_confirm, enabled = reset.canConfirm, loading = reset.submitting, onClick = onConfirm)
            }
            Spacer(Modifier.height(SjoDims.itemSpacing))
            TextButton(onClick = onCancel, enabled = !reset.busy) { Text(stringResource(R.string.cancel), fontSize = 12.sp) }
        }
    }
}

/**
 * Shows the lock notice with no guard on dismissal: back press, an outside tap and OK all call
 * onDismiss. A doubled, error-coloured border sets it apart from the other dialogs.
 */
@Composable
private fun BlockedDialog(message: String, onDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth * 2, ExchangeColors.error, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.login_locked_title), color = ExchangeColors.error,
                fontSize = 15.sp, fontWeight = ExchangeColors.errorWeight, letterSpacing = 0.8.sp)
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Text(message, color = ExchangeColors.onSurfaceVariant, fontSize = 12.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(20.dp))
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok), fontSize = 13.sp) }
        }
    }
}

/**
 * Live M:SS countdown to a server-clock [expiresAt], re-polled every 500 ms. The shown value never goes
 * below "0:00" and turns [ExchangeColors.error] during the last second. Once the remainder reaches 0,
 * [onTimeUp] is called.
 */
@Composable
private fun Remaining(expiresAt: Long, serverNow: () -> Long, onTimeUp: () -> Unit = {}) {
    // The initial remainder is computed during composition, so the first frame shows the right
    // time before the effect runs. Keying remember on expiresAt resets the value when a new expiry
    // arrives.
    val ms = remember(expiresAt) { mutableLongStateOf(expiresAt - serverNow()) }
    // The effect restarts for a new expiresAt and is cancelled if the countdown leaves
    // composition, in which case onTimeUp is not called. An expiry already in the past gives one
    // pass, an immediate break and an immediate onTimeUp.
    LaunchedEffect(expiresAt) {
        while (true) {
            ms.longValue = expiresAt - serverNow()
            if (ms.longValue <= 0L) break
            delay(500)
        }
        // This is reached only after the loop breaks, so onTimeUp fires once per launch of this
        // effect.
        onTimeUp()
    }
    // Negative remainders clamp to zero and seconds truncate. For example, 125_400 ms gives total
    // 125 and shows 2:05, and 59_999 ms shows 0:59. Anything below 1000 ms, including -300, shows
    // 0:00 in the error colour.
    val remaining = ms.longValue.coerceAtLeast(0L)
    val total = (remaining / 1000).toInt()
    Text(
        "%d:%02d".format(total / 60, total % 60),
        color = if (total == 0) ExchangeColors.error else ExchangeColors.onSurface,
        fontSize = 15.sp, fontFamily = FontFamily.Monospace, fontWeight = FontWeight.Bold,
    )
}

@Composable
private fun LoginField(
    value: String,
    onValue: (String) -> Unit,
    labelRes: Int,
    enabled: Boolean,
    password: Boolean = false,
) {
    // Non-password fields use the ASCII keyboard, while password fields get the password keyboard
    // and are masked by PasswordVisualTransformation. The shown value is always the one the caller
    // passes in.
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(stringResource(labelRes), fontSize = 12.sp) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = if (password) KeyboardType.Password else KeyboardType.Ascii),
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        shape = RoundedCornerShape(SjoDims.rowRadius),
        colors = ExchangeFields.colors(),
    )
}

@Composable
private fun AutoSignInRow(checked: Boolean, onToggle: () -> Unit) {
    // The whole row is clickable, and the checkbox toggles through the same callback. The new
    // boolean the checkbox offers is ignored, because the checked value always comes from the
    // caller.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onToggle),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = { onToggle() },
            colors = CheckboxDefaults.colors(
                checkedColor = ExchangeColors.sellCall,
                uncheckedColor = ExchangeColors.outline,
                checkmarkColor = ExchangeColors.background,
            ),
        )
        Text(stringResource(R.string.login_auto_sign_in), color = ExchangeColors.onSurfaceVariant, fontSize = 12.sp)
    }
}

@Composable
private fun ErrorLine(message: String) {
    // The tinted panel behind the message uses the error colour at 12% alpha.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.rowRadius))
            .background(ExchangeColors.error.copy(alpha = 0.12f))
            .padding(horizontal = SjoDims.rowPaddingHorizontal, vertical = SjoDims.rowPaddingVertical),
    ) {
        Text(message, color = ExchangeColors.error, fontSize = 11.sp)
    }
}

@Composable
private fun PrimaryButton(labelRes: Int, enabled: Boolean, loading: Boolean, onClick: () -> Unit) {
    // The button is clickable only when enabled and not loading. For example, enabled = true with
    // loading = true shows the spinner on the surfaceVariant background and ignores taps.
    val live = enabled && !loading
    Box(
        Modifier
            .fillMaxWidth()
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .then(if (live) Modifier.background(ExchangeColors.acceptGradient) else Modifier.background(ExchangeColors.surfaceVariant))
            .clickable(enabled = live, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Loading replaces the label rather than overlaying it, while the button keeps the fixed
        // buttonHeight.
        if (loading) {
            CircularProgressIndicator(Modifier.size(20.dp), color = ExchangeColors.onSurface, strokeWidth = 2.dp)
        } else {
            Text(
                text = stringResource(labelRes),
                color = if (live) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}

@Composable
private fun TextLink(labelRes: Int, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(stringResource(labelRes), color = ExchangeColors.onSurfaceVariant, fontSize = 12.sp)
    }
}
