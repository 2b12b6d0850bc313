package com.zenravio.exchange.api

/** Answer to a signup KYC request: the KYC block, the filed application and an access token. */
data class SignupKycAnswer(
    /** See [SignupKycStatus]. */
    val kyc: SignupKyc?,
    val application: FiledApplication?,
    val accessToken: String? = null,
)
