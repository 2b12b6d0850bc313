package com.zenravio.exchange.ui.signup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravio.exchange.R
import com.zenravio.exchange.data.PasswordStrength
import com.zenravio.exchange.ui.common.text
import com.zenravio.exchange.ui.theme.ExchangeColors

private val AVAILABLE_GREEN = Color(0xFF3DDC84)
private val STRENGTH_MEDIUM = Color(0xFFFFC44D)

// Three segments filled up to the strength level, a label, then one line per reason.
@Composable
private fun StrengthMeter(result: PasswordStrength.Result) {
    // No else branch, so this when must cover every level; a new level fails to compile here and
    // in the two helpers below.
    val activeSegments = when (result.level) {
        PasswordStrength.Level.Weak -> 1
        PasswordStrength.Level.Medium -> 2
        PasswordStrength.Level.Strong -> 3
    }
    val activeColour = strengthColour(result.level)
    val labelRes = strengthLabel(result.level)

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Segment i is filled when i < activeSegments, so Medium colours indices 0 and 1 and
        // leaves 2 in surfaceVariant; the 3 here must match the Strong count.
        for (i in 0 until 3) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(
                        if (i < activeSegments) activeColour
                        else ExchangeColors.surfaceVariant,
                    ),
            )
            // Gaps go only between segments, so three segments get two 4.dp spacers.
            if (i < 2) Spacer(Modifier.width(4.dp))
        }
        Spacer(Modifier.width(10.dp))
        Text(
            text = stringResource(labelRes),
            color = activeColour,
            fontSize = 11.sp,
            fontWeight = ExchangeColors.weightFor(activeColour, FontWeight.Bold),
        )
    }
    // Each reason gets its own 6.dp gap above it; an empty list adds nothing below the row.
    for (reason in result.reasons) {
        Spacer(Modifier.height(6.dp))
        Text(
            text = reason.text(),
            color = ExchangeColors.onSurfaceVariant,
            fontSize = 11.sp,
        )
    }
}

/**
 * Returns a string resource id for the caller to resolve.
 */
fun strengthLabel(level: PasswordStrength.Level): Int = when (level) {
    PasswordStrength.Level.Weak -> R.string.signup_strength_weak
    PasswordStrength.Level.Medium -> R.string.signup_strength_medium
    PasswordStrength.Level.Strong -> R.string.signup_strength_strong
}

fun strengthColour(level: PasswordStrength.Level): Color = when (level) {
    PasswordStrength.Level.Weak -> ExchangeColors.error
    PasswordStrength.Level.Medium -> STRENGTH_MEDIUM
    PasswordStrength.Level.Strong -> AVAILABLE_GREEN
}
