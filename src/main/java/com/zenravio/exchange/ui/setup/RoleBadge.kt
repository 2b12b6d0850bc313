/*
 * Renders the user's grade as a small bold label on a rounded, surface-coloured chip, with the
 * text taken from the string resource that gradeRes picks for the grade.
 */
package com.zenravio.exchange.ui.setup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.ui.common.gradeRes
import com.zenravio.exchange.ui.theme.ExchangeColors

/** 자격 배지. 역할을 모르면 아무것도 그리지 않는다. */
@Composable
fun RoleBadge(role: Grade?, modifier: Modifier = Modifier) {
    // Shadows the nullable parameter with a non-null local, so the early return makes the
    // composable emit no UI at all.
    val role = role ?: return
    // The caller's modifier goes first in the chain, so its size or placement applies outside the
    // chip, and the padding comes last so the text sits inset within the clipped background.
    Text(
        text = stringResource(gradeRes(role)),
        // clip을 배경보다 앞에 — 뒤에 두면 네모 배경을 깎지 못한다.
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(ExchangeColors.surface)
            .padding(horizontal = 8.dp, vertical = 3.dp),
        color = ExchangeColors.onSurfaceVariant,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp,
    )
}
