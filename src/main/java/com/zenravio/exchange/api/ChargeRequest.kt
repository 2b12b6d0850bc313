package com.zenravio.exchange.api

/** A charge request and its wallet-side amounts. */
data class ChargeRequest(
    val requestId: String,
    val amount: Usde,
    val walletAddress: String?,
    val toAddress: String?,
    val status: String,
    val expiresAt: Long?,
    val createdAt: Long?,
    val confirmedAt: Long?,
    val confirmedAmount: Usde?,
    val walletTotal: Usde? = null,
    val walletFee: Usde? = null,
    val walletGas: Usde? = null,
) {
    /** Whether [status] is one of the [UNFINISHED] states. */
    val unfinished: Boolean get() = status in UNFINISHED

    companion object {
        /**
         * Any status not listed here, including an unknown or differently cased string, makes
         * unfinished false.
         */
        val UNFINISHED = setOf("CREATED", "DELIVERED", "WALLET_SENDING", "SENT")
    }
}
