package com.zenravio.exchange.api

// ---- partner collateral / funding ----

data class Collateral(
    val partnerId: Long,
    val partnerStatus: String,
    val collateralContract: String?,
    val contractStatus: String?,
    val referralCode: String?,
    val members: Seats,
    val balance: CollateralBalance,
    val tier: PartnerTier?,
    val depositedTotal: Usde?,
    val monthlyFee: MonthlyFee?,
    val nextTier: NextTier?,
    val feePeriodStart: String?,
    val nextDeductionDate: String?,
    val firstDepositDeadline: Long?,
    val minFirstDeposit: Usde?,
    val firstDepositShortfall: Usde?,
    val capacityDeposit: Usde?,
    val maxCapacityDeposit: Usde?,
    val floorAmount: Usde?,
    val suspended: Boolean,
    val suspendedReason: String?,
    val drainedBp: Int?,
    val warning: CollateralWarning?,
)
