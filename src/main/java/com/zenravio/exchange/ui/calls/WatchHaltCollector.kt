package com.zenravio.exchange.ui.calls

import kotlinx.coroutines.flow.update

/**
 * Runs on the halt-state FALLING edge: clears the accept dialog's stale
 * "exchange_halted" failure, reloads the calls and reconnects the board
 * if it is not live.
 */
internal class WatchHaltCollector(
    private val model: CallListViewModel,
) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        model._state.update { state ->
            val phase = state.dialog?.phase
            // Only an exchange_halted failure is reset to Ready; other phases and failures are
            // kept.
            if (phase is AcceptPhase.Failed && phase.error == "exchange_halted") {
                model.withPhase(state, AcceptPhase.Ready)
            } else {
                state
            }
        }
        model.refresh()
        // The board is reconnected only when it is not live.
        if (!model._state.value.live) model.listenToBoard()
    }
}
