package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.data.PasswordStrength
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.signup.strengthColour
import com.zenravio.exchange.ui.signup.strengthLabel
import com.zenravio.exchange.ui.theme.ExchangeColors

// The dialog cannot be dismissed while submitting or while a temporary password must be replaced.
@Composable
private fun PasswordChangeDialog(
    form: PasswordChangeForm,
    onCurrent: (String) -> Unit,
    onNext: (String) -> Unit,
    onConfirm: (String) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog(onDismissRequest = { if (!form.submitting && !form.temporaryPassword) onDismiss() }) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
        ) {
            Text(
                text = stringResource(R.string.mypage_change_password),
                color = ExchangeColors.sellCall,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(16.dp))
            if (form.temporaryPassword) {
                Text(
                    text = stringResource(R.string.password_change_temporary),
                    color = ExchangeColors.sellCall,
                    fontSize = 11.sp,
                )
                Spacer(Modifier.height(SjoDims.itemSpacing))
            }

            // The outline turns red for either a current-password error or an empty current field.
            // The message below shows currentError first and falls back to the "required" text
            // only when there is none.
            PasswordField(
                value = form.current,
                onValue = onCurrent,
                labelRes = form.currentLabel,
                enabled = !form.submitting,
                isError = form.currentError != null || form.problem == PasswordProblem.CurrentEmpty,
            )
            (form.currentError?.let { text(it) }
                ?: if (form.problem == PasswordProblem.CurrentEmpty) stringResource(R.string.password_err_current_required) else null)?.let {
                    Spacer(Modifier.height(6.dp))
                    Text(text = it, color = ExchangeColors.error, fontSize = 11.sp)
                }

            Spacer(Modifier.height(SjoDims.itemSpacing))
            // form.problem holds a single value, so at most one of the messages driven by it
            // appears at a time. Only currentError and error can appear alongside it.
            PasswordField(
                value = form.next,
                onValue = onNext,
                labelRes = R.string.password_new,
                enabled = !form.submitting,
            )
            // The strength hint appears only once something is typed. It shows the level label
            // plus the first reason only, joined by " · ", for example "Weak · <first reason>".
            if (form.next.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                val evaluation = PasswordStrength.evaluate(form.next)
                val advice = evaluation.reasons.firstOrNull()?.let { " · " + text(it) }.orEmpty()
                Text(
                    text = stringResource(strengthLabel(evaluation.level)) + advice,
                    color = strengthColour(evaluation.level),
                    fontSize = 11.sp,
                )
            }
            (when (form.problem) {
                PasswordProblem.NewEmpty -> stringResource(R.string.password_err_new_required)
                // The 8 only fills the number shown in this message. Changing it does not change
                // which passwords count as too short.
                PasswordProblem.TooShort -> stringResource(R.string.password_err_short, 8)
                PasswordProblem.Weak -> stringResource(R.string.password_err_weak)
                else -> null
            })?.let {
                Spacer(Modifier.height(6.dp))
                Text(text = it, color = ExchangeColors.error, fontSize = 11.sp)
            }

            Spacer(Modifier.height(SjoDims.itemSpacing))
            // The red outline follows form.mismatch, while the message below follows form.problem.
            // The two are set independently, so either can show without the other.
            PasswordField(
                value = form.confirm,
                onValue = onConfirm,
                labelRes = R.string.password_confirm,
                enabled = !form.submitting,
                isError = form.mismatch,
            )
            (when (form.problem) {
                PasswordProblem.AgainEmpty -> stringResource(R.string.password_err_again_required)
                PasswordProblem.Mismatch -> stringResource(R.string.password_mismatch)
                else -> null
            })?.let {
                Spacer(Modifier.height(6.dp))
                Text(text = it, color = ExchangeColors.error, fontSize = 11.sp)
            }

            form.error?.let {
                Spacer(Modifier.height(10.dp))
                Text(text = text(it), color = ExchangeColors.error, fontSize = 11.sp)
            }

            Spacer(Modifier.height(18.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing)) {
                // Submit is enabled purely from form.canPress. Submitting and temporary-password
                // state are not checked here.
                DialogButton(
                    labelRes = R.string.password_change_submit,
                    filled = true,
                    enabled = form.canPress,
                    onClick = onSubmit,
                    modifier = Modifier.weight(1f),
                )
                // This condition must match the dismiss guard on the Dialog. Otherwise Cancel
                // could close a dialog that back or outside taps cannot, or the other way round.
                DialogButton(
                    labelRes = R.string.password_change_cancel,
                    filled = false,
                    enabled = !form.submitting && !form.temporaryPassword,
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
