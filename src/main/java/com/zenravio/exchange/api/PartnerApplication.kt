/*
 * Holds one snapshot of a partner application, whose status string is checked against companion
 * constants by three boolean getters.
 */
package com.zenravio.exchange.api

/**
 * 제휴 신청의 상태 스냅샷.
 */
data class PartnerApplication(
    val applicationId: Long,
    val status: String,
    val termsVersion: Int?,
    val termsAgreedAt: Long?,
    val appliedAt: Long?,
    val reviewedAt: Long?,
    val rejectReason: String?,
    val tier: PartnerTier? = null,
    val gas: ApplicationGas? = null,
    val cancelReason: String? = null,
) {
    /**
     * Exact, case-sensitive string comparisons, so any other status value leaves all three flags
     * false.
     */
    val pending: Boolean get() = status == PENDING
    val gasPending: Boolean get() = status == GAS_PENDING
    val cancelled: Boolean get() = status == CANCELLED

    companion object {
        const val PENDING = "PENDING"
        const val GAS_PENDING = "GAS_PENDING"
        const val CANCELLED = "CANCELLED"
    }
}
