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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields

/**
 * Dialog for registering an address. It renders AddressForm and reports edits, register and
 * dismiss through the callbacks; it holds no state of its own.
 */
@Composable
private fun AddressDialog(
    form: AddressForm,
    onAddress: (String) -> Unit,
    onRegister: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Back press and outside taps are ignored while a submit is in flight, and the Cancel button
    // below is disabled under the same flag, so the dialog cannot close mid-submit.
    Dialog(onDismissRequest = { if (!form.submitting) onDismiss() }) {
        Column(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(SjoDims.cardRadius))
                    .background(ExchangeColors.surface)
                    .border(
                        SjoDims.borderWidth,
                        ExchangeColors.outline,
                        RoundedCornerShape(SjoDims.cardRadius),
                    )
                    .padding(SjoDims.cardPadding),
        ) {
            Text(
                text = stringResource(R.string.mypage_address_title),
                color = ExchangeColors.sellCall,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
            )
            Spacer(Modifier.height(SjoDims.itemSpacing))
            // Locked by form.addressLocked rather than by submitting, so the field's editability
            // is decided entirely in AddressForm.
            OutlinedTextField(
                value = form.address,
                onValueChange = onAddress,
                enabled = !form.addressLocked,
                textStyle = LocalTextStyle.current.copy(fontSize = 12.sp, fontFamily = FontFamily.Monospace),
                label = { Text(stringResource(R.string.mypage_address_label)) },
                placeholder = { Text(stringResource(R.string.mypage_address_hint)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
                singleLine = false,
                maxLines = 2,
                shape = RoundedCornerShape(SjoDims.rowRadius),
                colors = ExchangeFields.colors(),
                modifier = Modifier.fillMaxWidth(),
            )
            // 서명 대기 중 표시 — 로딩 인디케이터 + 안내.
            if (form.awaitingSignature) {
                // Spacers sit inside each optional block so hidden sections leave no stray gap.
                Spacer(Modifier.height(SjoDims.itemSpacing))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = ExchangeColors.sellCall,
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = stringResource(R.string.mypage_address_signing),
                        color = ExchangeColors.onSurface,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    text = stringResource(R.string.mypage_address_signing_hint),
                    color = ExchangeColors.onSurfaceVariant,
                    fontSize = 11.sp,
                )
            }
            // 끝난 시도의 사유.
            form.ended?.let { ended ->
                Spacer(Modifier.height(10.dp))
                // A when expression with no else branch must cover every AddressProofEnd, so a new
                // end reason fails to compile until it gets a string here.
                val endedText =
                    stringResource(
                        when (ended) {
                            AddressProofEnd.CancelledInWallet -> R.string.mypage_address_sign_cancelled
                            AddressProofEnd.Expired -> R.string.mypage_address_sign_expired
                            AddressProofEnd.Withdrawn -> R.string.mypage_address_sign_withdrawn
                            AddressProofEnd.Failed -> R.string.mypage_address_sign_failed
                        },
                    )
                Text(
                    text = endedText,
                    color = ExchangeColors.error,
                    fontSize = 11.sp,
                )
            }
            // Independent of ended: a previous attempt's reason and a current error can both show,
            // with the reason above.
            form.error?.let { error ->
                Spacer(Modifier.height(10.dp))
                Text(text = error.text(), color = ExchangeColors.error, fontSize = 11.sp)
            }
            Spacer(Modifier.height(20.dp))
            // Both buttons take weight(1f), so they split the row width evenly.
            Row(horizontalArrangement = Arrangement.spacedBy(SjoDims.itemSpacing), verticalAlignment = Alignment.Top) {
                DialogButton(
                    labelRes = R.string.cancel,
                    filled = false,
                    enabled = !form.submitting,
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                )
                // Enablement comes only from form.canSend; whether it also excludes submitting is
                // decided in AddressForm, not here.
                DialogButton(
                    labelRes = R.string.mypage_address_register,
                    filled = true,
                    enabled = form.canSend,
                    onClick = onRegister,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
