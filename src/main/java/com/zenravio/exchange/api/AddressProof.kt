/*
 * Describes one address-proof record for a wallet address, with a status string, an optional
 * expiry time and an optional reason.
 */
package com.zenravio.exchange.api

/** An address-proof row. */
data class AddressProof(
    val proofId: String,
    val walletAddress: String,
    val status: String, // one of the status constants below
    val expiresAt: Long?,
    val reason: String?,
) {
    /**
     * Status values are plain string constants, not an enum, so the status field can also hold any
     * string outside this set.
     */
    companion object {
        const val REGISTERED = "registered"
        const val PENDING = "pending"
        const val VERIFIED = "verified"
        const val REJECTED = "rejected"
        const val EXPIRED = "expired"
        const val WITHDRAWN = "withdrawn"
    }
}
