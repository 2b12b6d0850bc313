package com.zenravio.design

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * SjoDims — 공통 쉐이프·치수.
 *
 * [cardRadius] 20dp · [cardPadding] 20dp · [rowRadius] 14dp · [rowPaddingHorizontal] 14dp / [rowPaddingVertical] 12dp
 * [chipRadius] 12dp · [buttonHeight] 54dp · [buttonRadius] 16dp · [borderWidth] 1dp
 * [screenPadding] 16dp · [itemSpacing] 12dp
 */
object SjoDims {

    // ── 쉐이프/치수 ─────────────────────────────────────────────────────────────
    val cardRadius: Dp = 20.dp
    val cardPadding: Dp = 20.dp

    val rowRadius: Dp = 14.dp
    /**
     * Same 14dp value as rowRadius.
     */
    val rowPaddingHorizontal: Dp = 14.dp
    val rowPaddingVertical: Dp = 12.dp

    val chipRadius: Dp = 12.dp
    val chipPaddingHorizontal: Dp = 12.dp
    val chipPaddingVertical: Dp = 8.dp

    /**
     * A 16dp radius on a 54dp height stays under half the height (27dp), so buttons keep flat
     * sides instead of becoming pills.
     */
    val buttonHeight: Dp = 54.dp
    val buttonRadius: Dp = 16.dp

    val borderWidth: Dp = 1.dp

    // ── 패딩 ───────────────────────────────────────────────────────────────────
    val screenPadding: Dp = 16.dp
    val itemSpacing: Dp = 12.dp
}
