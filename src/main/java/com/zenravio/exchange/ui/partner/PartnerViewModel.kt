package com.zenravio.exchange.ui.partner

import com.zenravio.exchange.R
import com.zenravio.exchange.ui.common.Line

/** Total with fee and gas when both are known, otherwise the total alone. */
fun WalletQuote.line(): Line = if (fee != null && gas != null) {
    // Fee and gas appear only together. If either is missing, only the total is shown.
    Line.OursWith(R.string.charge_wallet_quote, listOf(total.withSymbol(), fee.display(), gas.display()))
} else {
    Line.OursWith(R.string.charge_wallet_total, listOf(total.withSymbol()))
}

internal fun DepositForm.filing(): Boolean =
    when (this) {
        is DepositForm.Recharge -> filing
        is DepositForm.Withdraw -> filing
    }
