package com.zenravio.exchange.ui.signup

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.ui.theme.ExchangeColors
import com.zenravio.exchange.ui.theme.ExchangeFields

/** Outlined card on the surface color that centres its content horizontally. */
@Composable
private fun PopupCard(
    content: @Composable ColumnScope.() -> Unit,
) {
    // Clip comes before background so the fill follows the rounded corners. Border uses the same
    // shape so it traces the clipped edge, and padding comes last so content sits inside the
    // border.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(SjoDims.cardRadius))
            .background(ExchangeColors.surface)
            .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
            .padding(SjoDims.cardPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

/** Bordered card that fills the available width. */
@Composable
private fun Card(
    outline: Color = ExchangeColors.outline,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Width is filled before clipping so the rounded corners sit at the full card edges. Only the
    // border colour varies; the corner radius always matches the clip.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.cardRadius))
            .background(ExchangeColors.surface)
            .border(SjoDims.borderWidth, outline, RoundedCornerShape(SjoDims.cardRadius))
            .padding(SjoDims.cardPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

/** Tiny muted label used as a section header inside a card. */
@Composable
private fun SectionLabel(@StringRes labelRes: Int) {
    // `labelRes` must name an existing string resource, or the lookup throws.
    Text(
        text = stringResource(labelRes),
        color = ExchangeColors.onSurfaceVariant,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.2.sp,
    )
}

/** Single-line field aligned to the shared [ExchangeFields] style. */
@Composable
private fun Field(
    value: String,
    onValue: (String) -> Unit,
    @StringRes labelRes: Int,
    enabled: Boolean,
    password: Boolean = false,
    keyboard: KeyboardType = KeyboardType.Ascii,
    isError: Boolean = false,
    modifier: Modifier = Modifier.fillMaxWidth(),
) {
    // Masking only changes what is drawn; `onValue` still receives the unmasked text.
    val visual = if (password) PasswordVisualTransformation() else VisualTransformation.None
    // A password field always gets the password keyboard, so any `keyboard` argument is ignored
    // when `password` is true.
    val ktype = if (password) KeyboardType.Password else keyboard
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        label = { Text(stringResource(labelRes), fontSize = 12.sp) },
        enabled = enabled,
        isError = isError,
        visualTransformation = visual,
        keyboardOptions = KeyboardOptions(keyboardType = ktype),
        singleLine = true,
        modifier = modifier,
        shape = RoundedCornerShape(SjoDims.rowRadius),
        colors = ExchangeFields.colors(),
    )
}
