package com.zenravio.exchange.ui.calls

/**
 * Emits only `false` values of the mapped source — the falling edge
 * that matters for reconciliation.
 */
class FilterFalseFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<Boolean>,
) : kotlinx.coroutines.flow.Flow<Boolean> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>) {
        // Each collect subscribes upstream anew and wraps the given collector in the false-only
        // filter.
        upstream.collect(FilterFalseCollector(collector))
    }
}
