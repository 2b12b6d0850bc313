package com.zenravio.exchange.ui.calls

import com.zenravio.exchange.api.Call
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Counts the accept dialog's `Arming` phase down to the call's
 * `callableAt`. After a first wait of at most 100 ms, the time left is
 * recomputed from [CallListViewModel.clock] on every tick
 * (`left = callableAt - now`) and published clamped to >= 0 together
 * with `total`. Once nothing is left the phase moves to `Ready`.
 */
@Suppress("CognitiveComplexMethod")
internal suspend fun CallListViewModel.armCountdown(
    remaining: Long,
    entry: Call,
    total: Long,
) {
    // When remaining is zero or negative, the countdown is skipped and the phase goes straight to
    // Ready.
    if (remaining > 0) {
        // The first wait is capped at 100 ms even when more time remains, so the phase is
        // republished soon after the countdown starts.
        delay(minOf(CallListViewModel.TICK_MS, remaining))
        while (true) {
            // The time left is recomputed from the clock each tick, so late wakeups never add up
            // to drift.
            val left = entry.callableAt - clock.now()
            _state.update {
                withPhase(it, AcceptPhase.Arming(left.coerceAtLeast(0L), total))
            }
            if (left <= 0) break
            delay(minOf(CallListViewModel.TICK_MS, left))
        }
    }
    _state.update { withPhase(it, AcceptPhase.Ready) }
}
