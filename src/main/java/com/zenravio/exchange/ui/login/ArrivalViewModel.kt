package com.zenravio.exchange.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Walks the [ArrivalPlan]'s steps one at a time for [ArrivalHost], and hands out the one wallet
 * probe a fresh sign-in gets.
 */
class ArrivalViewModel(private val arrival: ArrivalPlan) : ViewModel() {

    private val steps = arrival.steps()
    private var at = 0

    private val _current = MutableStateFlow(steps.getOrNull(at))

    /** The step on screen; null once every step is done, or when there were none. */
    val current: StateFlow<ArrivalStep?> = _current.asStateFlow()

    // The index of the overlay step already opened; -1 while none was.
    private var openedAt = -1
    private var tradeCheckClaimed = false

    /** Moves on to the next step. Past the last one it stays done. */
    fun advance() {
        if (at < steps.size) at++
        _current.value = steps.getOrNull(at)
    }

    /** True once for the current step, so one overlay opens once even when the host comes back. */
    fun markOpened(): Boolean {
        if (openedAt == at) return false
        openedAt = at
        return true
    }

    /**
     * True at most once, and only right after a sign-in whose wallet was not checked yet: the
     * caller then asks for the trade in progress.
     */
    fun claimTradeCheck(): Boolean {
        if (tradeCheckClaimed || !arrival.justSignedIn || arrival.walletChecked) return false
        tradeCheckClaimed = true
        return true
    }

    companion object {
        fun factory(arrival: ArrivalPlan): ViewModelProvider.Factory = viewModelFactory {
            initializer { ArrivalViewModel(arrival) }
        }
    }
}
