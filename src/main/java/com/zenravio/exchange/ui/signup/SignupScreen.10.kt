package com.zenravio.exchange.ui.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims

// A rounded box tinted with the given colour that shows the message in that colour.
@Composable
private fun Notice(message: String, colour: Color) {
    // Clip precedes background so the tint stays inside the rounded corners, and padding follows
    // it so the tint also covers the space around the text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.rowRadius))
            .background(colour.copy(alpha = 0.12f))
            .padding(
                horizontal = SjoDims.rowPaddingHorizontal,
                vertical = SjoDims.rowPaddingVertical,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Full-opacity colour here contrasts with the same colour at 12% alpha behind it.
        Text(message, color = colour, fontSize = 11.sp)
    }
}
