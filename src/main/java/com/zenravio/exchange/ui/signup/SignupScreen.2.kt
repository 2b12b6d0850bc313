package com.zenravio.exchange.ui.signup

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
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
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

@Composable
private fun IdBlock(
    state: SignupUiState,
    editable: Boolean,
    onLoginId: (String) -> Unit,
    onCheckId: () -> Unit,
) {
    Card {
        SectionLabel(R.string.signup_section_id)
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.Top) {
            Field(
                value = state.loginId,
                onValue = onLoginId,
                labelRes = R.string.signup_id,
                enabled = editable,
                isError = state.highlight == SignupField.Id,
                modifier = Modifier.weight(1f),
            )
            Spacer(Modifier.width(SjoDims.itemSpacing))
            // The check button needs both canCheckId and editable, and shows its loading state for
            // as long as the check is Checking.
            SecondaryButton(
                labelRes = R.string.signup_check_id,
                enabled = state.canCheckId && editable,
                loading = state.idAvailability == IdAvailability.Checking,
                height = 56.dp,
                onClick = onCheckId,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
        // Available and Taken always show fixed strings; every other state falls back to
        // idMessage, and if that is null no message line is drawn at all.
        val msg = when (state.idAvailability) {
            IdAvailability.Available -> stringResource(R.string.signup_id_available)
            IdAvailability.Taken -> stringResource(R.string.signup_id_taken)
            else -> state.idMessage?.text()
        }
        if (msg != null) {
            Spacer(Modifier.height(8.dp))
            // Malformed shares the error colour with Taken even though its text comes from
            // idMessage; any other state, such as Checking, uses the muted colour.
            val color = when (state.idAvailability) {
                IdAvailability.Available -> AVAILABLE_GREEN
                IdAvailability.Taken, IdAvailability.Malformed -> ExchangeColors.error
                else -> ExchangeColors.onSurfaceVariant
            }
            Text(msg, color = color, fontSize = 11.sp, fontWeight = ExchangeColors.weightFor(color, FontWeight.Bold))
        }
    }
}

@Composable
private fun PasswordBlock(
    state: SignupUiState,
    editable: Boolean,
    onPassword: (String) -> Unit,
    onPasswordAgain: (String) -> Unit,
) {
    Card {
        SectionLabel(R.string.signup_section_password)
        Spacer(Modifier.height(10.dp))
        Field(
            value = state.password,
            onValue = onPassword,
            labelRes = R.string.signup_password,
            enabled = editable,
            password = true,
            isError = state.highlight == SignupField.Password,
        )
        // Strength and rule hints only appear once something has been typed.
        if (state.password.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            StrengthMeter(state.passwordStrength)
            // The rule hint shows under the meter only while the rule is unmet.
            if (!state.passwordMeetsRule) {
                Spacer(Modifier.height(6.dp))
                Text(
                    stringResource(R.string.signup_password_rule),
                    color = ExchangeColors.onSurfaceVariant,
                    fontSize = 11.sp,
                )
            }
        }
        Spacer(Modifier.height(SjoDims.itemSpacing))
        Field(
            value = state.passwordAgain,
            onValue = onPasswordAgain,
            labelRes = R.string.signup_password_again,
            enabled = editable,
            password = true,
            isError = state.highlight == SignupField.PasswordAgain,
        )
        // The mismatch warning waits until the second field has text, so an empty confirmation
        // never reads as an error.
        if (state.passwordAgain.isNotEmpty() && !state.passwordsMatch) {
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.signup_password_mismatch),
                color = ExchangeColors.error,
                fontSize = 11.sp,
            )
        }
    }
}

// Colour that marks an available login id.
private val AVAILABLE_GREEN = Color(0xFF3DDC84)
