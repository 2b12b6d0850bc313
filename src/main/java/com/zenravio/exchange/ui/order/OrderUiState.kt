/*
 * Holds the order screen's immutable state and works out from it whether an order can be
 * submitted. The raw amount text is parsed into a Usde value and checked against the loaded
 * ranges. That check is then combined with the chosen order type and the submitting and pending
 * flags to give canSubmit.
 */
package com.zenravio.exchange.ui.order

import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.OrderView
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.api.TradeRanges
import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.ui.common.Line

data class OrderUiState(
    val role: Grade? = null,
    val orderType: Side? = null,
    val amountInput: String = "",
    val ranges: TradeRanges? = null,
    val submitting: Boolean = false,
    val myOrders: List<OrderView> = emptyList(),
    val loadingOrders: Boolean = false,
    val lastPosted: String? = null,
    val watch: MatchWatch? = null,
    val withdrawError: Line? = null,
    val error: Line? = null,
    val errorCode: String? = null,
    val handOffToWallet: Boolean = false,
    val tradeDone: String? = null,
    val applicationPending: Boolean = false,
) {
    /**
     * Any parse result other than Usde.Input.Ok yields null, so an unparsable entry counts as no
     * amount.
     */
    val amount: Usde? get() = (Usde.parseInput(amountInput) as? Usde.Input.Ok)?.amount

    val amountInRange: Boolean
        get() {
            // Without a parsed amount or loaded ranges, the amount is treated as out of range.
            val a = amount ?: return false
            val r = ranges ?: return false
            // Inclusive on both ends: at least the floor, and at most the ceiling.
            return a >= r.orderMin && a <= r.orderMax
        }
    /**
     * All four conditions must hold; for example, an in-range amount with no order type chosen
     * still blocks submission.
     */
    val canSubmit: Boolean get() = !submitting && orderType != null && amountInRange && !applicationPending

    /**
     * True once [myOrders] has reached [MY_ORDERS_MAX] entries, so the list
     * may not hold every order.
     */
    val myOrdersTruncated: Boolean get() = myOrders.size >= MY_ORDERS_MAX

    companion object {
        const val MY_ORDERS_MAX = 100
    }
}
