package com.zenravio.exchange.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whether the account is under a penalty lock. Set from the member's `penaltyLocked`, the
 * PENALTY_LOCKED / PENALTY_UNLOCKED pushes and a 403 `penalty_locked`; cleared with the session.
 */
class PenaltyLock {
    private val state = MutableStateFlow(false)

    val locked: StateFlow<Boolean> = state.asStateFlow()

    fun observe(locked: Boolean) {
        state.value = locked
    }

    /** The server refused a call because the account is locked. */
    fun refused() = observe(true)

    fun clear() = observe(false)

    /** Whether a new trade or request may start. */
    fun allows(): Boolean = !state.value

    companion object {
        val shared: PenaltyLock = PenaltyLock()
    }
}
