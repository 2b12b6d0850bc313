package com.zenravio.exchange.ui.calls

/** Forwards only `false` emissions — the halt having cleared. */
class FilterFalseCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<Boolean>,
) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Repeated false values all pass, because nothing is deduplicated here.
        if (!value) downstream.emit(value)
    }
}
