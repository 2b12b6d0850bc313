package com.zenravio.exchange.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/** The app's dark Material theme, coloured from [ExchangeColors]; every screen in it shows the push notices. */
@Composable
fun ExchangeTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = ExchangeColors.SellCall,
            secondary = ExchangeColors.BuyCall,
            background = ExchangeColors.Background,
            surface = ExchangeColors.Surface,
            surfaceVariant = ExchangeColors.SurfaceVariant,
            outline = ExchangeColors.Outline,
            onBackground = ExchangeColors.OnSurface,
            onSurface = ExchangeColors.OnSurface,
            onSurfaceVariant = ExchangeColors.OnSurfaceVariant,
            error = ExchangeColors.Error,
        ),
        content = { content(); PushNoticeHost() },
    )
}
