package com.zenravio.exchange.ui.partner

import com.zenravio.exchange.api.ChargeRequest
import com.zenravio.exchange.api.Usde

/**
 * Fee and gas may be null independently. Only total is required.
 */
data class WalletQuote(
    val total: Usde,
    val fee: Usde?,
    val gas: Usde?,
) {
    companion object {
        /** The wallet quote of [c], or null when it carries no wallet total. */
        fun of(c: ChargeRequest): WalletQuote? =
            c.walletTotal?.let { WalletQuote(it, c.walletFee, c.walletGas) }
    }
}
