package com.zenravio.exchange.ui.signup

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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.theme.ExchangeColors

// ── Popups ────────────────────────────────────────────────────────────────────

@Composable
private fun SubmittedDialog(
    onLeave: () -> Unit,
    titleRes: Int = R.string.signup_filed_title,
    bodyRes: Int,
) {
    // Dismiss requests are ignored; only the button closes this dialog.
    Dialog(onDismissRequest = {}) {
        // The card is built inline rather than with PopupCard. Clip comes before background and
        // the border reuses the same shape, so the fill and outline both follow the rounded
        // corners. Padding comes last so content stays inside the outline.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(titleRes),
                color = ExchangeColors.sellCall,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(SjoDims.itemSpacing))
            Text(
                text = stringResource(bodyRes),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(20.dp))
            // Dismiss requests are ignored, so this button is the only way out. onLeave must close
            // the dialog or it stays on screen.
            TextButton(onClick = onLeave) {
                Text(text = stringResource(R.string.signup_leave_exchange))
            }
        }
    }
}

@Composable
private fun EmailInUseDialog(onReenter: () -> Unit, onClose: () -> Unit) {
    // A back press or an outside tap counts as Close, never as re-entering the email.
    Dialog(onDismissRequest = onClose) {
        PopupCard {
            Text(
                text = stringResource(R.string.signup_email_taken_title),
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.acct_email_in_use_body),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(20.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Equal weights split the row width evenly between the two buttons, with 8dp
                // between them.
                SjoButton(
                    label = stringResource(R.string.acct_close),
                    onClick = onClose,
                    modifier = Modifier.weight(1f),
                )
                SjoButton(
                    label = stringResource(R.string.signup_reenter_email),
                    onClick = onReenter,
                    variant = SjoButtonVariant.Primary,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun MissingItemDialog(message: String, onConfirm: () -> Unit) {
    // Dismissing runs the same callback as the button, so onConfirm can be reached either way and
    // must handle both.
    Dialog(onDismissRequest = onConfirm) {
        PopupCard {
            Text(
                text = stringResource(R.string.signup_missing_title),
                color = ExchangeColors.sellCall,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(10.dp))
            // The message is shown as given, so callers must pass text already resolved for the
            // locale.
            Text(
                text = message,
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(20.dp))
            SjoButton(label = stringResource(R.string.signup_got_it), onClick = onConfirm)
        }
    }
}
