/*
 * Maps a raw KYC status string onto one of five known statuses by exact constant name.
 */
package com.zenravio.exchange.api

/** The signup KYC statuses. */
enum class SignupKycStatus {
    STARTED,
    UNDER_REVIEW,
    RESUBMIT,
    VERIFIED,
    REJECTED,
    ;

    companion object {
        /**
         * The match is case-sensitive, and null or unknown text gives null rather than an
         * exception.
         */
        fun from(raw: String?): SignupKycStatus? =
            raw?.let { s -> entries.firstOrNull { it.name == s } }
    }
}
