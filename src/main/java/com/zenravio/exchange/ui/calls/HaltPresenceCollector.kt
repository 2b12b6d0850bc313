package com.zenravio.exchange.ui.calls

/** Adapts `Flow<HaltNotice?>` to its downstream `Boolean` presence flow. */
class HaltPresenceCollector(
    private val downstream: kotlinx.coroutines.flow.FlowCollector<Boolean>,
) : kotlinx.coroutines.flow.FlowCollector<com.zenravio.exchange.ui.common.HaltNotice?> {
    /**
     * A null notice maps to false, and any non-null notice maps to true.
     */
    override suspend fun emit(value: com.zenravio.exchange.ui.common.HaltNotice?) =
        downstream.emit(value != null)
}
