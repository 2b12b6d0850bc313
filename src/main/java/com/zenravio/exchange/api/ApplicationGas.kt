/*
 * Holds one gas request's state and sorts its raw status string into outcomes.
 */
package com.zenravio.exchange.api

data class ApplicationGas(
    val requestId: String?,
    val amount: Usde?,
    val toAddress: String?,
    val status: String,
    val expiresAt: Long?,
    val confirmedAt: Long?,
) {
    /**
     * Status matching is exact and case-sensitive; any other status reads as neither outcome.
     */
    val endedUnpaid: Boolean get() = status in UNPAID_ENDS
    val confirmed: Boolean get() = status == "CONFIRMED"

    companion object {
        val UNPAID_ENDS = setOf("CANCELLED", "EXPIRED", "REJECTED", "UNDELIVERABLE", "CHAIN_FAILED")
    }
}
