package com.zenravio.exchange.ui.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zenravio.design.SjoDims
import com.zenravio.exchange.R
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PenaltyLock
import com.zenravio.exchange.ui.login.LandingPage
import com.zenravio.exchange.ui.login.landingFor
import com.zenravio.exchange.ui.order.OrderScreen
import com.zenravio.exchange.ui.order.OrderUiState
import com.zenravio.exchange.ui.setup.CallSetupScreen
import com.zenravio.exchange.ui.setup.CallSetupUiState
import com.zenravio.exchange.ui.theme.ExchangeColors

/**
 * Penalty lock enforcement: while [PenaltyLock.locked] is set and a session exists, the current
 * activity is taken over by [PenaltyLockActivity], unless it is one of [PENALTY_LOCK_STAYS].
 */

/**
 * Activities that an otherwise-locked, logged-in user is still allowed to reach.
 */
val PENALTY_LOCK_STAYS: Set<String> = setOf(
    "PenaltyLockActivity",   // the takeover target itself
    "LoginActivity",
    "PinActivity",
    "SignupActivity",
    "RecoverActivity",
    "SignedOutActivity",
    "SuspendedActivity",
)

/**
 * Pure takeover decision. Only a LOCKED, SIGNED-IN user is ever sent to the lock screen, and even
 * then not from the screens listed in [PENALTY_LOCK_STAYS].
 */
fun penaltyLockTakesOver(locked: Boolean, session: Boolean, screen: String): Boolean =
    locked && session && screen !in PENALTY_LOCK_STAYS

/**
 * Which landing screen renders behind the popup for [grade].
 */
internal fun penaltyBackdrop(grade: Grade?): LandingPage = landingFor(grade)

/**
 * Emits no UI of its own; its only job is to open [PenaltyLockActivity] when the lock takes over
 * the current activity.
 */
@Composable
fun PenaltyLockGate(lock: PenaltyLock = PenaltyLock.shared) {
    val locked by lock.locked.collectAsStateWithLifecycle()
    // With no Activity in the context chain, such as in a preview, the gate does nothing.
    val activity = LocalContext.current.findActivity() ?: return

    // Keyed on locked, so this runs on first composition and again on every lock change. The
    // session token is read only at those moments, so signing in alone does not rerun the check.
    androidx.compose.runtime.LaunchedEffect(locked) {
        // Matched by simple class name against PENALTY_LOCK_STAYS, so renaming an activity class
        // silently changes whether it is exempt. Listing PenaltyLockActivity there keeps it from
        // reopening itself in a loop.
        val here = activity::class.java.simpleName
        // For example, (true, true, "PinActivity") gives false, while (true, true, "MainActivity")
        // gives true. Going from locked to unlocked never starts anything.
        if (penaltyLockTakesOver(locked, ExchangeSession.token() != null, here)) {
            activity.startActivity(PenaltyLockActivity.open(activity))
        }
    }
}

/**
 * LocalContext may be a ContextWrapper around the Activity, so unwrap baseContext until an
 * Activity is found or the chain ends.
 */
private fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * The real landing screen behind the popup, rendered with no-op callbacks.
 */
@Composable
internal fun PenaltyLockBackdrop(grade: Grade?) {
    // Every callback is a no-op, so the screen behind the popup only renders and cannot act.
    when (penaltyBackdrop(grade)) {
        LandingPage.Order -> OrderScreen(
            state = OrderUiState(role = grade),
            onOrderType = {},
            onAmount = {},
            onSubmit = {},
            onWithdrawWatched = {},
            null,
        )
        LandingPage.CallSetup -> CallSetupScreen(
            state = CallSetupUiState(role = grade, loading = false),
            onSide = {},
            onBand = {},
            onOpenBoard = {},
            onOpenHistory = {},
            onOpenMyPage = {},
            onOpenCollateral = {},
            onOpenPartnerApply = {},
            onOpenOtpEnroll = {},
            onSignOut = {},
        )
    }
}

/**
 * The popup card itself. It cannot be dismissed by the back button or by tapping outside;
 * the only action is [onCloseApp].
 */
@Composable
internal fun PenaltyLockPopup(
    onCloseApp: () -> Unit,
) {
    // An empty onDismissRequest together with both dismiss flags set to false leaves the close
    // button as the only way out.
    androidx.compose.ui.window.Dialog(
        // Intentionally a no-op: the popup is never dismissed from outside.
        onDismissRequest = { },
        properties = androidx.compose.ui.window.DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(SjoDims.cardRadius))
                .background(ExchangeColors.surface)
                .border(SjoDims.borderWidth, ExchangeColors.outline, RoundedCornerShape(SjoDims.cardRadius))
                .padding(SjoDims.cardPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(R.string.penalty_locked_notice),
                color = ExchangeColors.onSurface,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(18.dp))
            // The Box acts as the button, and its click handler is onCloseApp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .clip(RoundedCornerShape(SjoDims.buttonRadius))
                    .background(ExchangeColors.sellCall)
                    .clickable(onClick = onCloseApp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(R.string.penalty_close_app),
                    color = ExchangeColors.background,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
