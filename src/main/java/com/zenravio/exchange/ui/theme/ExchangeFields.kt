/*
 * Provides two colour sets for outlined text fields, drawn from the ExchangeColors palette.
 * colors() leaves the containers at the Material defaults and uses SellCall for the focused border
 * and label. filledColors() fills every container with SurfaceVariant and keeps all labels at
 * OnSurfaceVariant, so in the error state only the border turns Error. Both build a new
 * TextFieldColors through OutlinedTextFieldDefaults on each call, so they can only be called from
 * composable code.
 */
package com.zenravio.exchange.ui.theme

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable

/**
 * Shared text field colours for the app.
 */
object ExchangeFields {
    /**
     * Here the error state changes the border and the label to Error. Text stays OnSurface and the
     * cursor stays SellCall, so typed input stays readable while the field is flagged.
     */
    @Composable
    fun colors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = ExchangeColors.OnSurface,
        unfocusedTextColor = ExchangeColors.OnSurface,
        disabledTextColor = ExchangeColors.OnSurfaceVariant,
        errorTextColor = ExchangeColors.OnSurface,
        focusedBorderColor = ExchangeColors.SellCall,
        unfocusedBorderColor = ExchangeColors.Outline,
        disabledBorderColor = ExchangeColors.Outline,
        errorBorderColor = ExchangeColors.Error,
        focusedLabelColor = ExchangeColors.SellCall,
        unfocusedLabelColor = ExchangeColors.OnSurfaceVariant,
        disabledLabelColor = ExchangeColors.OnSurfaceVariant,
        errorLabelColor = ExchangeColors.Error,
        focusedPlaceholderColor = ExchangeColors.OnSurfaceVariant,
        unfocusedPlaceholderColor = ExchangeColors.OnSurfaceVariant,
        disabledPlaceholderColor = ExchangeColors.OnSurfaceVariant,
        errorPlaceholderColor = ExchangeColors.OnSurfaceVariant,
        cursorColor = ExchangeColors.SellCall,
        errorCursorColor = ExchangeColors.SellCall,
    )

    // Same as colors(), with SurfaceVariant containers and muted labels.
    @Composable
    fun filledColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = ExchangeColors.OnSurface,
        unfocusedTextColor = ExchangeColors.OnSurface,
        disabledTextColor = ExchangeColors.OnSurfaceVariant,
        errorTextColor = ExchangeColors.OnSurface,
        focusedContainerColor = ExchangeColors.SurfaceVariant,
        unfocusedContainerColor = ExchangeColors.SurfaceVariant,
        disabledContainerColor = ExchangeColors.SurfaceVariant,
        errorContainerColor = ExchangeColors.SurfaceVariant,
        focusedBorderColor = ExchangeColors.SellCall,
        unfocusedBorderColor = ExchangeColors.Outline,
        disabledBorderColor = ExchangeColors.Outline,
        errorBorderColor = ExchangeColors.Error,
        focusedLabelColor = ExchangeColors.OnSurfaceVariant,
        unfocusedLabelColor = ExchangeColors.OnSurfaceVariant,
        disabledLabelColor = ExchangeColors.OnSurfaceVariant,
        errorLabelColor = ExchangeColors.OnSurfaceVariant,
        focusedPlaceholderColor = ExchangeColors.OnSurfaceVariant,
        unfocusedPlaceholderColor = ExchangeColors.OnSurfaceVariant,
        disabledPlaceholderColor = ExchangeColors.OnSurfaceVariant,
        errorPlaceholderColor = ExchangeColors.OnSurfaceVariant,
        cursorColor = ExchangeColors.SellCall,
        errorCursorColor = ExchangeColors.SellCall,
    )
}
