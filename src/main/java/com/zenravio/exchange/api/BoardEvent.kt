/*
 * Models the events a board feed can deliver as a sealed set, so an exhaustive when over
 * BoardEvent must handle every case.
 */
package com.zenravio.exchange.api

sealed interface BoardEvent {
    data object Connected : BoardEvent
    data object Disconnected : BoardEvent
    data class Refused(val status: Int) : BoardEvent
    data object SignedInElsewhere : BoardEvent
    data class MyOrderMatched(val orderId: String, val tradeId: String?) : BoardEvent
    /**
     * Only kind and orderId are required; every other order field may be null.
     */
    data class Order(
        val kind: Kind,
        val orderId: String,
        val side: Side?,
        val amount: Usde?,
        val createdAt: Long?,
        val callableAt: Long?,
        val at: Long?,
    ) : BoardEvent {
        enum class Kind { CREATED, CANCELLED, MATCHED, CLOSED }
    }
    data object PolicyClosed : BoardEvent
}
