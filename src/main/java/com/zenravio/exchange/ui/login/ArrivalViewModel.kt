package com.zenravio.exchange.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Walks the [ArrivalPlan]'s steps one at a time for [ArrivalHost]; [current] is null once they are
 * all done (or when there were none).
 */
class ArrivalViewModel(private val arrival: ArrivalPlan) : ViewModel() {

    private val steps = arrival.steps()
    private var index = 0

    private val _current = MutableStateFlow(steps.firstOrNull())
    val current: StateFlow<ArrivalStep?> = _current.asStateFlow()

    // The step whose overlay was opened; the view model outlives recomposition, so it opens once.
    private var openedAt = -1

    // A plan whose wallet was already checked (or that is no fresh sign-in) needs no trade check.
    private var tradeChecked = !arrival.justSignedIn || arrival.walletChecked

    /** The current step is done; moves on to the next, or to none. */
    fun advance() {
        if (index >= steps.size) return
        index++
        _current.value = steps.getOrNull(index)
    }

    /** True the first time it is asked for the current overlay step. */
    fun markOpened(): Boolean {
        if (openedAt == index) return false
        openedAt = index
        return true
    }

    /** True at most once per arrival, and only after a fresh sign-in that has not checked the wallet. */
    fun claimTradeCheck(): Boolean {
        if (tradeChecked) return false
        tradeChecked = true
        return true
    }

    companion object {
        fun factory(arrival: ArrivalPlan): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    ArrivalViewModel(arrival) as T
            }
    }
}
