package com.zenravio.exchange.api

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The shared event bus plus a counter of served calls.
 */
class ExchangeEvents {
    /**
     * With no replay, events sent while nothing collects are lost. Slow collectors get 16 buffered
     * events, and after that tryEmit fails and further events are dropped.
     */
    private val flow = MutableSharedFlow<ExchangeEvent>(
        replay = 0,
        extraBufferCapacity = 16,
    )

    /** Events emitted before collection starts are dropped rather than replayed. */
    val events: SharedFlow<ExchangeEvent> = flow.asSharedFlow()

    private val servedCount = MutableStateFlow(0L)

    /** The served-call counter. */
    val served: StateFlow<Long> = servedCount.asStateFlow()

    fun emit(event: ExchangeEvent) {
        flow.tryEmit(event)
    }

    /** Increments the served-call counter. */
    fun served() {
        // update retries its compare-and-set, so concurrent calls never lose an increment.
        servedCount.update { it + 1 }
    }

    companion object {
        /** Process-wide bus. */
        val shared: ExchangeEvents = ExchangeEvents()
    }
}
