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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

/**
 * closesOutside controls only outside taps; back presses still reach onDismissRequest.
 */
@Composable
private fun GateDialog(
    gate: MyPageGate.Asking,
    onPassword: (String) -> Unit,
    onSubmit: () -> Unit,
    onCancel: () -> Unit,
    closesOutside: Boolean = true,
) {
    // Dismissal is ignored while a submission is in flight.
    val dismiss = remember(gate, onCancel) {
        { if (!gate.submitting) onCancel() }
    }
    // onDismissRequest gets the guarded lambda, not onCancel, so a back press or outside tap does
    // nothing during submission. That lambda is keyed on gate so it reads the current submitting
    // flag rather than a stale one.
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(
            dismissOnClickOutside = closesOutside,
        ),
    ) {
        // Clip and border share one shape so the fill and outline corners line up.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(
                    width = SjoDims.borderWidth,
                    color = ExchangeColors.outline,
                    shape = RoundedCornerShape(SjoDims.cardRadius),
                )
                .padding(SjoDims.cardPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.mypage_gate_title),
                color = ExchangeColors.sellCall,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = stringResource(R.string.mypage_gate_body),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
            )

            Spacer(Modifier.height(16.dp))
            // Locked during submission so the password cannot change while it is being checked.
            PasswordField(
                value = gate.password,
                onValue = onPassword,
                labelRes = R.string.mypage_gate_field,
                enabled = !gate.submitting,
            )
            // The spacer sits inside let, so no gap is left when there is no error.
            gate.wrong?.let { wrong ->
                Spacer(Modifier.height(10.dp))
                Text(
                    text = wrong.text(),
                    color = ExchangeColors.error,
                    fontSize = 11.sp,
                )
            }

            Spacer(Modifier.height(18.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing),
                verticalAlignment = Alignment.Top,
            ) {
                // Whether confirm is enabled depends only on gate.ready; this dialog does not
                // check submitting here.
                DialogButton(
                    labelRes = R.string.mypage_gate_confirm,
                    filled = true,
                    enabled = gate.ready,
                    onClick = onSubmit,
                    modifier = Modifier.weight(1f),
                )
                // Disabled while submitting to match the dismiss guard, because this button calls
                // onCancel directly with no check of its own.
                DialogButton(
                    labelRes = R.string.mypage_gate_cancel,
                    filled = false,
                    enabled = !gate.submitting,
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
