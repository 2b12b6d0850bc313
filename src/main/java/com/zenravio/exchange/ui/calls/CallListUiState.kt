package com.zenravio.exchange.ui.calls

import com.zenravio.exchange.api.Call
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.RangeBand
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.ui.common.Line

/** Everything the call list shows. */
internal data class CallListUiState(
    val role: Grade? = null,
    val memberId: Long? = null,
    val live: Boolean = false,
    val loading: Boolean = true,
    val calls: List<Call> = emptyList(),
    val hasMore: Boolean = false,
    val loadingMore: Boolean = false,
    val pages: Int = 1,
    val side: Side = Side.BUY,
    val ranges: Set<String> = emptySet(),
    val bands: List<RangeBand> = emptyList(),
    val now: Long = 0,
    val failedToLoad: Boolean = false,
    /** Message for a failed load, if any. */
    val failureMessage: String? = null,
    val sessionExpired: Boolean = false,
    val gateRefusal: Line? = null,
    val dialog: AcceptDialogState? = null,
    val handOffToWallet: Boolean = false,
) {
    // Oldest calls first, ties broken by order id.
    val visibleCalls: List<Call>
        get() = calls.sortedWith(compareBy<Call> { it.createdAt }.thenBy { it.orderId })

    /** True while the call's callable time still lies after [now]. */
    fun locked(call: Call): Boolean = call.callableAt > now

    /** Whole seconds until the call becomes callable, rounded up; zero once it is. */
    fun secondsLeft(call: Call): Long = ((call.callableAt - now).coerceAtLeast(0) + 999) / 1000
}
