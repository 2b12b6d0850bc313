package com.zenravio.exchange.ui.signup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields

// Green for the verified-address confirmation.
private val AvailableGreen = Color(0xFF3DDC84)

// ── Email ─────────────────────────────────────────────────────────────────────

@Composable
private fun EmailBlock(
    state: SignupUiState,
    editable: Boolean,
    nowMs: () -> Long,
    onEmail: (String) -> Unit,
    onSend: () -> Unit,
    onCode: (String) -> Unit,
    onClearCodeError: () -> Unit,
    onTimeout: () -> Unit,
) {
    // Both phase flags are read once here, so every branch below sees the same phase during this
    // composition.
    val verified = state.emailPhase is EmailPhase.Verified
    val expired = state.emailPhase is EmailPhase.Expired
    Card {
        SectionLabel(R.string.signup_section_email)
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.Top) {
            // Verification locks the address, and the field is also disabled whenever the whole
            // form isn't editable.
            Field(
                value = state.email,
                onValue = onEmail,
                labelRes = R.string.signup_email,
                keyboard = KeyboardType.Email,
                enabled = editable && !verified,
                isError = state.highlight == SignupField.Email,
                modifier = Modifier.weight(1f),
            )
            // The spacer stays in either branch, so the email field keeps the same width before
            // and after verification.
            Spacer(Modifier.width(SjoDims.itemSpacing))
            if (verified) {
                // There is nothing left to press once the owner is proven;
                // the address locks above. Confirmation is just as textual.
                Box(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .height(56.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The Box repeats the button's 56.dp height and 8.dp top padding, so the row
                    // keeps its height when the button is swapped for this text.
                    Text(
                        text = stringResource(R.string.signup_email_verified),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        color = AvailableGreen,
                    )
                }
            } else {
                // Sending needs both the state's own permission and an editable form; the spinner
                // shows only during the Sending phase.
                SecondaryButton(
                    // Once the code has expired, the button relabels itself: a
                    // stale code can never be entered, so the next tap is a resend.
                    labelRes = when (state.emailPhase) {
                        is EmailPhase.Expired -> R.string.signup_email_resend_expired
                        is EmailPhase.Sent -> R.string.signup_email_resend
                        else -> R.string.signup_email_send
                    },
                    enabled = state.canSendEmailCode && editable,
                    loading = state.emailPhase is EmailPhase.Sending,
                    onClick = onSend,
                    expired = expired,
                    height = 56.dp,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
        }
        // The address error shows in every phase, independent of the code field below.
        state.emailError?.let { error ->
            Spacer(Modifier.height(8.dp))
            Text(text = text(error), fontSize = 11.sp, color = ExchangeColors.error)
        }
        (state.emailPhase as? EmailPhase.Sent)?.let { sent ->
            Spacer(Modifier.height(SjoDims.itemSpacing))
            // This row exists only in the Sent phase; the cast yields null for Sending, Expired
            // and Verified, so no code field shows then.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The field's error outline and the message line below both follow sent.error, so
                // clearing it removes both together.
                OutlinedTextField(
                    value = sent.code,
                    onValueChange = onCode,
                    enabled = state.codeFieldEnabled,
                    label = { Text("0000", fontFamily = FontFamily.Monospace) },
                    modifier = Modifier.weight(1f),
                    isError = sent.error != null,
                    singleLine = true,
                    shape = RoundedCornerShape(SjoDims.rowRadius),
                    colors = ExchangeFields.colors(),
                    textStyle = LocalTextStyle.current.copy(
                        fontFamily = FontFamily.Monospace,
                        letterSpacing = 4.sp,
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.NumberPassword,
                    ),
                )
                Spacer(Modifier.width(SjoDims.itemSpacing))
                // The countdown follows the deadline, not the code's length,
                // so a full-length code still shows it.
                if (sent.checking) {
                    // While the code is being checked, a spinner replaces the countdown.
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = ExchangeColors.onSurfaceVariant,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // The clock is handed to Countdown unread; this block never samples the time
                    // itself and leaves timeout detection to onTimeout.
                    Countdown(sent.deadlineMs, nowMs, onTimeout)
                }
            }
            // The message sits outside the row, so a long error wraps across the full width
            // instead of squeezing the countdown.
            sent.error?.let { error ->
                Text(
                    text = text(error),
                    fontSize = 11.sp,
                    color = ExchangeColors.error,
                    modifier = Modifier
                        .fillMaxWidth()
                        // Tapping the error line clears it.
                        .clickable(onClick = onClearCodeError)
                        .padding(top = 8.dp, bottom = 6.dp),
                )
            }
        }
        // Expired and Sent are separate phases, so this notice and the code field never show
        // together.
        if (expired) {
            // The code field is gone once the phase is Expired; the relabelled
            // button above is the action.
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Text(
                text = stringResource(R.string.signup_code_failed),
                fontSize = 11.sp,
                fontWeight = ExchangeColors.errorWeight,
                color = ExchangeColors.error,
            )
            // The tighter gap keeps the headline and its detail grouped as one notice.
            Spacer(Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.signup_code_expired_detail),
                fontSize = 11.sp,
                color = ExchangeColors.error,
            )
        }
    }
}
