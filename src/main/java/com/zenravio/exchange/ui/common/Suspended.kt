package com.zenravio.exchange.ui.common

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.zenravio.exchange.R
import com.zenravio.exchange.api.CustomerCenterGuide

/**
 * The shared content of the "service stopped" notice, with the incident guide below it. Back is
 * routed to [onOk], so pressing OK and pressing Back leave the same way.
 */
@Composable
fun SuspendedCard(guide: CustomerCenterGuide?, onOk: () -> Unit) {
    BackHandler(onBack = onOk)
    NoticeCard(
        title = stringResource(R.string.suspended_title),
        body = stringResource(R.string.suspended_body),
        ok = stringResource(R.string.suspended_ok),
        onOk = onOk,
    ) {
        IncidentGuideSection(guide)
    }
}

/** The same content over the current screen, refreshing the shared guide when shown. */
@Composable
fun SuspendedPopup(onOk: () -> Unit) {
    val guides = CustomerCenterGuides.shared
    // Keyed on the shared object, so it refreshes on entering composition, not on every
    // recomposition.
    LaunchedEffect(guides) { guides.refresh() }
    val guide by guides.guide.collectAsStateWithLifecycle()
    SuspendedCard(guide, onOk)
}

/**
 * While [holding], holds [SuspendedNotice] from this screen's start until its stop or disposal,
 * then releases it with [SessionWatch.resumedNow].
 */
@Composable
fun HoldSuspendedNotice(holding: Boolean) {
    // Keyed on holding: when it flips, the old stop block runs before the new start, so each hold
    // gets one release.
    LifecycleStartEffect(holding) {
        if (holding) SuspendedNotice.hold()
        onStopOrDispose {
            // Tests the same captured holding as the start, so release never runs without a hold.
            if (holding) SuspendedNotice.release(SessionWatch.resumedNow())
        }
    }
}
