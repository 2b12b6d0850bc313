package com.zenravio.exchange.ui.calls

import com.zenravio.exchange.R
import com.zenravio.exchange.api.Call
import com.zenravio.exchange.api.CallAmountKind
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.ui.common.Line

/**
 * The fee line for a call: the fee and the moved amount, both with their symbol. Null when any
 * part is missing or the amount kind doesn't fit the side (deposit for buys, receive for sells).
 */
internal fun Call.feeLine(): Line? {
    val fee = fee ?: return null
    val moved = callAmount ?: return null
    val kind = callAmountKind ?: return null
    // A buy must report a deposit amount and a sell a receive amount; any other pairing yields no
    // line.
    val fits = if (side == Side.BUY) CallAmountKind.DEPOSIT else CallAmountKind.RECEIVE
    if (kind != fits) return null
    // The kind already matches the side here, so this picks the deposit or receive wording.
    val text = if (kind == CallAmountKind.DEPOSIT) R.string.call_fee_deposit
        else R.string.call_fee_receive
    return Line.OursWith(
        text,
        listOf(fee.withSymbol(), moved.withSymbol()),
    )
}
