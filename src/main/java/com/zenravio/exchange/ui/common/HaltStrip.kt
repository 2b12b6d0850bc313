package com.zenravio.exchange.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.ui.theme.ExchangeColors

/** True when the strip has pages and either it is up or some pages are being
 * watched. */
internal fun stripReads(stripPages: Int, watchingPages: Int, stripUp: Boolean): Boolean =
    stripPages > 0 && (stripUp || watchingPages > 0)

/**
 * True when the strip reads (see [stripReads]) or any [appScreens] exist.
 */
fun statusTicks(stripPages: Int, watchingPages: Int, appScreens: Int, stripUp: Boolean): Boolean =
    stripReads(stripPages, watchingPages, stripUp) || appScreens > 0

/**
 * Reports the calling screen to this [HaltWatch] while it is started (passing
 * [watchForHalt] to screenShown/screenGone) and collects its notice.
 */
@Composable
fun HaltWatch.noticeOnScreen(watchForHalt: Boolean = false): State<HaltNotice?> {
    val watch = this
    // Keyed on the watch and the flag. When either changes, the old effect stops with its old flag
    // before the new one starts, so every screenShown is matched by a screenGone with the same
    // flag.
    LifecycleStartEffect(watch, watchForHalt) {
        watch.screenShown(watchForHalt)
        // This runs on stop as well as on disposal, so a backgrounded screen stops counting.
        onStopOrDispose { watch.screenGone(watchForHalt) }
    }
    // Collection also pauses below STARTED, matching the window in which the screen is reported.
    return notice.collectAsStateWithLifecycle()
}

/** Renders the strip, or nothing with no halt. */
@Composable
fun HaltStrip(
    notice: HaltNotice?,
    modifier: Modifier = Modifier,
) {
    val n = notice ?: return
    Text(
        text = n.message ?: stringResource(R.string.halt_default),
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(SjoDims.rowRadius))
            .background(ExchangeColors.error.copy(alpha = 0.12f))
            .padding(
                horizontal = SjoDims.rowPaddingHorizontal,
                vertical = SjoDims.rowPaddingVertical,
            ),
        color = ExchangeColors.error,
        fontSize = 12.sp,
        fontWeight = ExchangeColors.errorWeight,
    )
}
