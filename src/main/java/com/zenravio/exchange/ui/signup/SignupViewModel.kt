package com.zenravio.exchange.ui.signup

import com.zenravio.exchange.api.SignupKyc

/** The check for this KYC record, or null when there is no record or it has no status. */
fun SignupKyc?.toCheck(): KycCheck? =
    this?.status?.let { status -> KycCheck(status = status, provider = this.provider) }
