/*
 * Holds an application's id, login id and raw status String, which may hold values beyond the four
 * upper-case companion constants.
 */
package com.zenravio.exchange.api

/**
 * An application record: identity plus current state.
 */
data class FiledApplication(
    val applicationId: Long,
    val loginId: String,
    val status: String,
) {
    companion object {
        const val KYC_REVIEW = "KYC_REVIEW"
        const val MANUAL_REVIEW = "MANUAL_REVIEW"
        const val APPROVED = "APPROVED"
        const val KYC_REJECTED = "KYC_REJECTED"
    }
}
