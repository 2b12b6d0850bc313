package com.zenravio.exchange.ui.calls

import com.zenravio.exchange.api.BoardEvent
import kotlinx.coroutines.flow.update

/**
 * Applies board socket events to the call list state: tracks whether
 * the board is live, reloads on order changes and reacts to refusals
 * by their HTTP status.
 */
internal class BoardEventCollector(
    private val model: CallListViewModel,
) : kotlinx.coroutines.flow.FlowCollector<BoardEvent> {
    @Suppress("CyclomaticComplexMethod")
    override suspend fun emit(value: BoardEvent) {
        when (value) {
            BoardEvent.Connected -> {
                model._state.update { it.copy(live = true) }
                // Every connect schedules a reload, not only incoming Order events.
                model.scheduleBoardRefresh()
            }
            BoardEvent.Disconnected ->
                model._state.update { it.copy(live = false) }
            is BoardEvent.Order -> model.scheduleBoardRefresh()
            // Matches of this user's own orders need no action here.
            is BoardEvent.MyOrderMatched -> {}
            // This only marks the board not live, with no reload and no sign-in flag, unlike a 401
            // refusal.
            BoardEvent.SignedInElsewhere ->
                model._state.update { it.copy(live = false) }
            BoardEvent.PolicyClosed -> {
                model._state.update { it.copy(live = false) }
                // Unlike a plain disconnect, this also reloads the calls.
                model.refresh()
            }
            is BoardEvent.Refused -> {
                model._state.update { it.copy(live = false) }
                // Every refusal has already marked the board not live before its status is checked
                // here.
                when (value.status) {
                    401 ->
                        // The token was rejected: mark the session as dead.
                        model._state.update {
                            it.copy(
                                sessionExpired = true,
                            )
                        }
                    // 403 and 503 reload the calls, while any other status only leaves the board
                    // not live.
                    403, 503 -> model.refresh()
                    else -> {}
                }
            }
        }
    }
}
