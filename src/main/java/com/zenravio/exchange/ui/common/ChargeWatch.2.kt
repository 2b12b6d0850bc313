/*
 * Decides whether a pending charge should block the screen, and draws the dimmed waiting card with
 * its countdown. waitingCharge picks the first unfinished charge and holdOf turns it into a
 * ChargeHold. chargeWindowCovers decides, from a screen's class name and whether a popup is up, if
 * the window may be drawn over that screen. ChargeWaitingWindow reads the ServerClock every
 * TICK_MS and passes the current time to the stateless ChargeWaitingCard, which formats the
 * remaining time with timeLeft.
 */
package com.zenravio.exchange.ui.common

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ChargeRequest
import com.zenravio.exchange.api.ServerClock
import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.pin.PinActivity
import com.zenravio.exchange.ui.recover.RecoverActivity
import com.zenravio.exchange.ui.signup.SignupActivity
import com.zenravio.exchange.ui.theme.ExchangeColors
import kotlinx.coroutines.delay

/** The first charge that is still unfinished, or null if there is none. */
fun waitingCharge(charges: List<ChargeRequest>): ChargeRequest? =
    charges.firstOrNull { it.unfinished }

/** The hold a charge puts on the screen: [ChargeHold.Waiting] while it is unfinished. */
fun holdOf(charge: ChargeRequest?): ChargeHold =
    if (charge != null && charge.unfinished) {
        // The expiry is copied as given; the card shows only the amount when it is null.
        ChargeHold.Waiting(charge.requestId, charge.amount, charge.expiresAt)
    } else {
        // Both a null charge and a charge that is no longer unfinished end here.
        ChargeHold.None
    }

/**
 * The time left until [expiresAt], as mm:ss in whole seconds.
 */
internal fun timeLeft(expiresAt: Long, now: Long): String {
    // Clamping to zero makes an already expired charge show 00:00 rather than a negative time.
    val remainingMs = (expiresAt - now).coerceAtLeast(0)
    // Round up, so a partial second still left shows as a full one.
    val seconds = (remainingMs + 999) / 1000
    // Minutes are not wrapped into hours: 61001 ms left gives 62 s and "01:02", 1 ms gives
    // "00:01", and 3600 s gives "60:00".
    return "%02d:%02d".format(seconds / 60, seconds % 60)
}

/**
 * Whether the pending-charge window should be drawn over [screen]: no popup is up, the screen
 * belongs to this app's UI, and it is not one of the screens in [NEVER_COVERED].
 */
internal fun chargeWindowCovers(screen: String, popupUp: Boolean): Boolean {
    // An open popup wins over every other check, so the window is never stacked on a popup.
    if (popupUp) return false
    // Screens are compared by fully qualified class name, so only classes under this app's ui
    // package pass.
    if (!screen.startsWith(OUR_SCREENS)) return false
    // A screen can pass the prefix check and still be excluded: LoginActivity lives under the ui
    // package but is listed here, so the result is false.
    return screen !in NEVER_COVERED
}

/**
 * The trailing dot keeps a package such as com.zenravio.exchange.uix from matching.
 */
private const val OUR_SCREENS = "com.zenravio.exchange.ui."
/**
 * Four reads per second mean the rounded-up seconds change on screen within a quarter second of
 * the real boundary.
 */
private const val TICK_MS = 250L

// Screens the charge window is never drawn over.
private val NEVER_COVERED = setOf(
    ChargeWindowActivity::class.java.name,
    SignedOutActivity::class.java.name,
    SuspendedActivity::class.java.name,
    LoginActivity::class.java.name,
    PinActivity::class.java.name,
    SignupActivity::class.java.name,
    RecoverActivity::class.java.name,
)

/**
 * The waiting window shown while a [ChargeRequest] is pending: a [ChargeWaitingCard] whose
 * countdown is refreshed every [TICK_MS] milliseconds from [clock].
 */
@Composable
internal fun ChargeWaitingWindow(
    waiting: ChargeHold.Waiting,
    clock: ServerClock = ServerClock.shared,
    bodyRes: Int = R.string.charge_waiting_body,
) {
    // Ticks off ServerClock rather than the device's own clock.
    val now by produceState(clock.now(), waiting.expiresAt) {
        // The loop runs until produceState's coroutine is cancelled, either when this leaves
        // composition or when expiresAt changes and the producer restarts.
        while (true) {
            value = clock.now()
            delay(TICK_MS)
        }
    }
    // The card only redraws from the ticking now value; it has no clock of its own.
    ChargeWaitingCard(waiting, now, bodyRes)
}

/**
 * Draws the overlay from a given now, so the same input always gives the same countdown text.
 */
@Composable
internal fun ChargeWaitingCard(
    waiting: ChargeHold.Waiting,
    now: Long,
    @StringRes bodyRes: Int = R.string.charge_waiting_body,
) {
    // Dims the whole screen behind the centered card.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .clickable(enabled = false) { }
            .padding(SjoDims.screenPadding),
        contentAlignment = Alignment.Center,
    ) {
        // Clipping before the background lets the surface colour fill only the rounded shape. The
        // border uses the same shape, and the padding comes last so it sits inside the border.
        Column(
            Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline,
                    RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // The title is drawn in the buy colour and is always the same string; only the body
            // text can be swapped through bodyRes.
            Text(
                text = stringResource(R.string.charge_waiting_title),
                color = ExchangeColors.buyCall,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp,
                textAlign = TextAlign.Center,
            )
            // This gap separates the title from the body.
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(bodyRes),
                color = ExchangeColors.onSurfaceVariant,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
            // This wider gap sets the amount line apart from the explanation above it.
            Spacer(Modifier.height(12.dp))
            // Amount + time left in one small mono line; without an expiry, just the amount.
            val line = waiting.expiresAt?.let { expiresAt ->
                stringResource(
                    R.string.charge_waiting_line,
                    waiting.amount.display(), timeLeft(expiresAt, now),
                )
            } ?: waiting.amount.withSymbol()
            // A monospace font keeps every digit the same width, so the line does not shift as the
            // countdown changes.
            Text(
                text = line,
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                textAlign = TextAlign.Center,
            )
        }
    }
}
