package com.zenravio.exchange.ui.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields

/**
 * Input is masked and single-line; every edit goes straight to onValue, so the caller holds the
 * state.
 */
@Composable
fun PasswordField(value: String, onValue: (String) -> Unit, labelRes: Int, enabled: Boolean, isError: Boolean = false) {
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(stringResource(labelRes), fontSize = 11.sp) },
        isError = isError,
        visualTransformation = PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        singleLine = true,
        shape = RoundedCornerShape(SjoDims.rowRadius),
        colors = ExchangeFields.filledColors(),
    )
}

@Composable
fun DialogButton(
    labelRes: Int,
    filled: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Filled styling needs both enabled and filled, so a disabled filled button falls back to the
    // plain surface look; the border and text colour follow the same rule.
    val bg = if (enabled && filled) Modifier.background(ExchangeColors.acceptGradient) else Modifier.background(ExchangeColors.surfaceVariant)
    // Clip comes before the background and clickable, so the gradient and the press ripple stay
    // inside the rounded corners; the border reuses the same shape to line up.
    Box(
        modifier = modifier
            .height(SjoDims.buttonHeight)
            .clip(RoundedCornerShape(SjoDims.buttonRadius))
            .then(bg)
            .border(
                SjoDims.borderWidth,
                if (enabled && filled) ExchangeColors.sellCall else ExchangeColors.outline,
                RoundedCornerShape(SjoDims.buttonRadius),
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(labelRes),
            color = if (enabled && filled) ExchangeColors.background else ExchangeColors.onSurfaceVariant,
            fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp,
        )
    }
}
