package com.zenravio.exchange.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Fixed ARGB colours; every value is fully opaque (alpha 0xFF).
 */
object ExchangeColors {
    val Background = Color(0xFF121318)
    val Surface = Color(0xFF1A1C23)
    val SurfaceVariant = Color(0xFF20232B)
    val Outline = Color(0xFF2C3039)

    /**
     * BuyCall and SellCall are the two ends of AcceptGradient, and SellCall also marks focus and
     * the cursor in ExchangeFields.
     */
    val BuyCall = Color(0xFFFF6B4A)
    val SellCall = Color(0xFF00E5FF)
    val OnSurface = Color(0xFFECEDF1)
    val OnSurfaceVariant = Color(0xFF9AA0AE)
    val Error = Color(0xFFFF5370)

    // Weight used for text drawn in the error colour.
    val ErrorWeight = FontWeight.Normal

    // Returns ErrorWeight for the error colour, otherwise the given weight.
    fun weightFor(colour: Color, weight: FontWeight): FontWeight =
        if (colour == Error) ErrorWeight else weight

    // Horizontal gradient from BuyCall to SellCall.
    val AcceptGradient: Brush =
        Brush.horizontalGradient(listOf(BuyCall, SellCall))

    // The same colours under the names the screens use.
    val background @JvmName("background") get() = Background
    val surface @JvmName("surface") get() = Surface
    val surfaceVariant @JvmName("surfaceVariant") get() = SurfaceVariant
    val outline @JvmName("outline") get() = Outline
    val buyCall @JvmName("buyCall") get() = BuyCall
    val sellCall @JvmName("sellCall") get() = SellCall
    val onSurface @JvmName("onSurface") get() = OnSurface
    val onSurfaceVariant @JvmName("onSurfaceVariant") get() = OnSurfaceVariant
    val error @JvmName("error") get() = Error
    val errorWeight @JvmName("errorWeight") get() = ErrorWeight
    val acceptGradient @JvmName("acceptGradient") get() = AcceptGradient
}
