package com.zenravio.design

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * SjoDims — 공통 쉐이프·치수.
 *
 * [CardRadius] 20dp · [CardPadding] 20dp · [RowRadius] 14dp · [RowPaddingHorizontal] 14dp / [RowPaddingVertical] 12dp
 * [ChipRadius] 12dp · [ButtonHeight] 54dp · [ButtonRadius] 16dp · [BorderWidth] 1dp
 * [ScreenPadding] 16dp · [ItemSpacing] 12dp
 */
object SjoDims {

    // ── 쉐이프/치수 ─────────────────────────────────────────────────────────────
    val CardRadius: Dp = 20.dp
    val CardPadding: Dp = 20.dp

    val RowRadius: Dp = 14.dp
    /**
     * Same 14dp value as RowRadius.
     */
    val RowPaddingHorizontal: Dp = 14.dp
    val RowPaddingVertical: Dp = 12.dp

    val ChipRadius: Dp = 12.dp
    val ChipPaddingHorizontal: Dp = 12.dp
    val ChipPaddingVertical: Dp = 8.dp

    /**
     * A 16dp radius on a 54dp height stays under half the height (27dp), so buttons keep flat
     * sides instead of becoming pills.
     */
    val ButtonHeight: Dp = 54.dp
    val ButtonRadius: Dp = 16.dp

    val BorderWidth: Dp = 1.dp

    // ── 패딩 ───────────────────────────────────────────────────────────────────
    val ScreenPadding: Dp = 16.dp
    val ItemSpacing: Dp = 12.dp
}
