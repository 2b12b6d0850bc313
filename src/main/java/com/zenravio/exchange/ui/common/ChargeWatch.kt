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
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.ChargeRequest
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.HttpPartnerApi
import com.zenravio.exchange.api.PartnerApi
import com.zenravio.exchange.api.ServerClock
import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.pin.PinActivity
import com.zenravio.exchange.ui.recover.RecoverActivity
import com.zenravio.exchange.ui.signup.SignupActivity
import com.zenravio.exchange.ui.theme.ExchangeColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 회원의 대기 중인 충전 요청을 지켜보는 감시자.
 *
 * ● 화면이 보이는 동안 대기가 끝날 때까지 [RECHECK_MS]마다 다시 읽는다.
 * ● 화면이 내려가도 진행 중인 일감은 멈추지 않는다 — 보이는 화면 수([front])가 0이 되면 다음 확인 전에 멎는다.
 */
class ChargeWatch internal constructor(
    private val api: PartnerApi,
    private val scope: CoroutineScope,
    private val session: () -> String?,
    /** 대장(MASTER) 회원이거나 회원 정보가 없는지 — 아니면 자기가 접수한 세션에서만 충전을 읽는다. */
    private val signedInMaster: () -> Boolean,
) {
    private val _hold = MutableStateFlow<ChargeHold>(ChargeHold.None)
    /** 지금의 충전 대기 상태. */
    val hold: StateFlow<ChargeHold> = _hold.asStateFlow()

    /** 따라가는 일감. */
    private var job: Job? = null

    /** 충전을 접수했거나 새로 고친 세션. */
    private var knownFor: String? = null

    /** 지금 따라가는 일감이 읽는 세션. */
    private var readFor: String? = null

    /** 지금 보이는 화면 수 — 0보다 클 때만 다시 읽기를 이어 간다. */
    internal var front: Int = 0

    /** 접수한 충전 요청을 바로 대기 상태로 두고 따라가기 시작한다. */
    fun filed(charge: ChargeRequest) {
        knownFor = session()
        readFor = knownFor
        show(holdOf(charge))
        // The hold comes from the filed request itself, so the first server read waits RECHECK_MS.
        follow(readFirst = false)
    }

    /** 서버에서 다시 읽고 따라간다. */
    fun refresh() {
        knownFor = session()
        readFor = knownFor
        follow(readFirst = true)
    }

    /** 화면이 붙었다 — 보이는 화면 수를 늘리고 필요하면 다시 읽는다. */
    fun screenStarted() {
        // Read before the increment, so it is true only when the count goes from 0 to 1.
        val raised = front == 0
        front++
        val whose = session()
        if (whose == null) { drop(); return } // 세션이 없으면 대기도 지운다.
        // 새로 보이기 시작했거나 세션이 바뀌었을 때만 다시 읽는다.
        if (raised || whose != readFor) { readFor = whose; follow(readFirst = true) }
    }

    /** 화면이 내려갔다 — 따라가는 일감은 멈추지 않는다. */
    fun screenStopped() { front = (front - 1).coerceAtLeast(0) }

    private fun drop() {
        job?.cancel()
        job = null
        readFor = null
        knownFor = null
        show(ChargeHold.None)
    }

    private fun follow(readFirst: Boolean) {
        // Cancel the earlier loop first so only one job reads at a time and readFor matches it.
        job?.cancel()
        job = scope.launch {
            if (readFirst) read()
            // 대기 중이고 화면이 보이는 동안만 다시 본다.
            while (_hold.value is ChargeHold.Waiting && front > 0) {
                delay(RECHECK_MS)
                read()
            }
        }
    }

    internal suspend fun read() {
        val whose = session() ?: return
        // 대장이 아니면 자기가 접수한 세션에서만 읽는다.
        if (!signedInMaster() && knownFor != whose) {
            show(ChargeHold.None)
            return
        }
        when (val result = api.charges()) {
            is ApiResult.Ok -> show(holdOf(waitingCharge(result.value)))
            // 권한이 없으면 대기를 지운다.
            is ApiResult.Failed -> if (result.status == 401 || result.status == 403) show(ChargeHold.None)
            is ApiResult.Unreachable -> Unit
        }
    }

    private fun show(next: ChargeHold) {
        _hold.value = next
    }

    companion object {
        /** 대기 중 다시 읽는 간격(밀리초). */
        const val RECHECK_MS = 3000L

        /** 앱 전체가 함께 쓰는 감시자. */
        val shared: ChargeWatch by lazy {
            ChargeWatch(
                HttpPartnerApi(),
                CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
                { ExchangeSession.token() },
                { ExchangeSession.member()?.grade.let { it == null || it == Grade.MASTER } },
            )
        }
    }
}

/*
 * Decides whether a pending charge should block the screen, and draws the dimmed waiting card with
 * its countdown. waitingCharge picks the first unfinished charge and holdOf turns it into a
 * ChargeHold. chargeWindowCovers decides, from a screen's class name and whether a popup is up, if
 * the window may be drawn over that screen. ChargeWaitingWindow reads the ServerClock every
 * TICK_MS and passes the current time to the stateless ChargeWaitingCard, which formats the
 * remaining time with timeLeft.
 */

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
