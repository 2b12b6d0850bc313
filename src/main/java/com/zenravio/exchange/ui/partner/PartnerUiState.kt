package com.zenravio.exchange.ui.partner

import com.zenravio.exchange.api.ChargeRequest
import com.zenravio.exchange.api.Collateral
import com.zenravio.exchange.api.PartnerTier
import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.api.Withdrawal
import com.zenravio.exchange.ui.common.ExcelPart
import com.zenravio.exchange.ui.common.Line
import com.zenravio.exchange.ui.history.DateField
import com.zenravio.exchange.ui.history.DateRange
import com.zenravio.exchange.ui.history.SideFilter
import java.time.LocalDate

/**
 * Defaults describe the first screen: collateral loading, nothing picked, and the activity range
 * and applied range both set to the same single day, so no search is pending.
 */
data class PartnerUiState(
    val collateral: Collateral? = null,
    val loading: Boolean = true,
    val form: DepositForm? = null,
    val notice: Line? = null,
    val error: Line? = null,
    val charges: List<ChargeRequest> = emptyList(),
    /** Wallet quotes for the listed charges, by key. */
    val chargeQuotes: Map<String, WalletQuote> = emptyMap(),
    val withdrawal: Withdrawal? = null,
    /** A pending withdrawal reported by the gate, counted alongside the collateral's own status. */
    val withdrawalPendingByGate: Boolean = false,
    /** The loaded tier schedule. */
    val tierView: TierView? = null,
    /** The activity window in months (default 3). */
    val activityMonths: Int = 3,
    /** The referral code was just copied. */
    val codeCopied: Boolean = false,
    /** The fee breakdown dialog is open. */
    val feeBreakdown: Boolean = false,
    /** The picked activity range; starts as today–today. */
    val activityRange: DateRange = activityToday().let { DateRange(it, it) },
    /** Which end of the range the date picker is open for, if any. */
    val activityPicking: DateField? = null,
    /** The earliest allowed `from` date; null means no limit. */
    val activityEarliest: LocalDate? = null,
    val activitySide: SideFilter = SideFilter.All,
    /** The range and side of the last search. */
    val appliedActivityRange: DateRange = activityToday().let { DateRange(it, it) },
    val appliedActivitySide: SideFilter = SideFilter.All,
    /** Today's date as captured when the state was created. */
val activityTodayDate: LocalDate = activityToday(),
    val memberTrades: List<MemberTrade> = emptyList(),
    val memberTotal: Usde? = null,
    val memberTradesTruncated: Boolean = false,
    val loadingActivity: Boolean = false,
    val activityError: Line? = null,
    val exportingActivity: Boolean = false,
    val exportingActivityPart: Int? = null,
    val activityExcelParts: List<ExcelPart> = emptyList(),
    val activityExcelPartsOpen: Boolean = false,
) {
    /** The picked range or side differs from the last search. */
    val activitySearchPending: Boolean
        get() = activityRange != appliedActivityRange || activitySide != appliedActivitySide

    /** The range is valid, no search is in flight, and `from` is not before [activityEarliest]. */
    val canSearchActivity: Boolean
        get() = activityRange.valid && !loadingActivity &&
            (activityEarliest == null || !activityRange.from.isBefore(activityEarliest))

    /** There are trades to export and no export is running. */
    val canExportActivity: Boolean
        get() = memberTrades.isNotEmpty() && !exportingActivity

    // Null until collateral loads.
    val referralCode: String? get() = collateral?.referralCode

    /** Null while no collateral is loaded. */
    val feeStatus: FeeStatus? get() {
        val c = collateral ?: return null
        // Order matters: awaiting deposit wins over the suspended flag and any warning, and higher
        // warning levels are checked before lower ones. A missing warning falls through to Normal.
        return when {
            c.partnerStatus == "AWAITING_DEPOSIT" -> FeeStatus.NotDeposited
            // A suspended flag or a level-3 warning both count as suspended.
            c.suspended || c.warning?.level == 3 -> FeeStatus.Suspended
            c.warning?.level == 2 -> FeeStatus.Warn65
            c.warning?.level == 1 -> FeeStatus.Warn50
            else -> FeeStatus.Normal
        }
    }

    /** Collateral never loaded AND the load failed. */
    val loadFailed get() = collateral == null && !loading && error != null

    /** Pending per the loaded collateral or the gate. */
    val withdrawalPending: Boolean
        get() = collateral?.partnerStatus == "WITHDRAWAL_PENDING" || withdrawalPendingByGate

    /** No top-up while a withdrawal is pending. */
    val topUpAllowed get() = !withdrawalPending

    /** The status banner is hidden while a withdrawal is pending. */
    val statusBannerShown
        get() = !withdrawalPending

    // These read through to the collateral and are null while it is not loaded, as well as when
    // the collateral itself lacks the value.
    val firstDepositDeadline get() = collateral?.firstDepositDeadline
    val firstDepositShortfall get() = collateral?.firstDepositShortfall
    val deposit get() = collateral?.balance?.amount

    // Follows feeStatus, so this is false whenever the collateral awaits its first deposit, even
    // if it is flagged suspended, and false while no collateral is loaded.
    val suspended get() = feeStatus == FeeStatus.Suspended

    /** True for either warning fee step. */
    val warning get() = feeStatus == FeeStatus.Warn50 || feeStatus == FeeStatus.Warn65

    /** Same member count and deposit as the collateral's tier. */
    fun isCurrentTier(t: PartnerTier) =
        collateral?.tier?.let { it.members == t.members && it.deposit == t.deposit } == true
}
