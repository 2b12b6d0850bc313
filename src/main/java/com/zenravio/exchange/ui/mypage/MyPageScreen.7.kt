package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields

/**
 * Stateless: all values come from form and every edit goes out through the callbacks.
 */
@Composable
private fun WithdrawMembershipDialog(form: WithdrawMembershipForm, onPassword: (String) -> Unit, onReason: (String) -> Unit, onSubmit: () -> Unit, onDismiss: () -> Unit) {
    // The dialog cannot be dismissed while the withdrawal is being submitted.
    Dialog(onDismissRequest = { if (!form.submitting) onDismiss() }) {
        // Clip comes before background so the fill keeps the rounded corners; padding comes last
        // so content is inset inside the border.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.error, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
        ) {
            Text(stringResource(R.string.withdraw_membership_title), color = ExchangeColors.error, fontSize = 12.sp, fontWeight = ExchangeColors.errorWeight, letterSpacing = 1.2.sp)
            Spacer(Modifier.height(8.dp))
            Text(stringResource(R.string.withdraw_membership_warning), color = ExchangeColors.onSurface, fontSize = 12.sp)
            Spacer(Modifier.height(16.dp))
            // The field never shows its own error state; failures appear only as the form.error
            // text below.
            PasswordField(form.password, onPassword, R.string.withdraw_membership_password, enabled = !form.submitting, isError = false)
            Spacer(Modifier.height(SjoDims.itemSpacing))
            OutlinedTextField(
                value = form.reason,
                onValueChange = onReason,
                modifier = Modifier.fillMaxWidth(),
                enabled = !form.submitting,
                maxLines = 4,
                label = { Text("Reason") },
                colors = ExchangeFields.filledColors(),
                shape = RoundedCornerShape(SjoDims.rowRadius),
            )
            // The spacer sits inside let, so no gap is left when there is no error.
            form.error?.let {
                Spacer(Modifier.height(10.dp))
                Text(text(it), color = ExchangeColors.error, fontSize = 11.sp)
            }
            Spacer(Modifier.height(18.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing)) {
                // Enablement follows form.ready alone, so whether a submit can repeat depends on
                // how the form derives ready.
                DialogButton(R.string.withdraw_membership_submit, filled = true, enabled = form.ready, onClick = onSubmit, modifier = Modifier.weight(1f))
                // Cancel is disabled while submitting, matching the onDismissRequest guard, so no
                // path closes the dialog mid-request.
                DialogButton(R.string.cancel, filled = false, enabled = !form.submitting, onClick = onDismiss, modifier = Modifier.weight(1f))
            }
        }
    }
}
