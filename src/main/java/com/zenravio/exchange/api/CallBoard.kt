package com.zenravio.exchange.api

/** A page of calls on one side of the board, with the server time it was taken at. */
data class CallBoard(
    val serverTime: Long,
    val callDelaySeconds: Int,
    val list: Side,
    val ranges: List<String>,
    val orders: List<Call>,
    val hasMore: Boolean = false,
) {
    companion object {
        /**
         * Further calls are signalled only through hasMore, which is false unless set.
         */
        const val MAX_CALLS = 200
    }
}
