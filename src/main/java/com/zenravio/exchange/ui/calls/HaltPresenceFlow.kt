package com.zenravio.exchange.ui.calls

/**
 * Boolean halt-presence projection of a `HaltNotice?` flow: `true`
 * while a halt notice is present.
 */
class HaltPresenceFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<com.zenravio.exchange.ui.common.HaltNotice?>,
) : kotlinx.coroutines.flow.Flow<Boolean> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>) {
        // One Boolean is emitted per upstream value, so an unchanged presence is repeated, not
        // deduplicated.
        upstream.collect(HaltPresenceCollector(collector))
    }
}
