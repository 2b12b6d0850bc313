package com.zenravio.exchange.ui.signup

import com.zenravio.exchange.api.SignupKycStatus

/**
 * provider is null when no provider is known.
 */
data class KycCheck(
    val status: SignupKycStatus,
    /** The KYC provider, if one is known. */
    val provider: String?,
)
