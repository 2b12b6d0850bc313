package com.zenravio.exchange.api

/** The KYC block embedded in signup answers. */
data class SignupKyc(
    /** The validated status; null for a status this client doesn't know. */
    val status: SignupKycStatus?,
    /** The KYC provider name. */
    val provider: String?,
)
