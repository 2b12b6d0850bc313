package com.zenravio.exchange.ui.partner

import com.zenravio.exchange.R
import com.zenravio.exchange.api.ChargeRequest
import com.zenravio.exchange.api.MonthlyFee
import com.zenravio.exchange.ui.common.Line

import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Placeholder shown where a value is missing. */
private val DASH = Line.Said("—")

/** The quote carried by the charge itself, else the one cached in the state. */
fun PartnerUiState.quoteFor(c: ChargeRequest): WalletQuote? =
    WalletQuote.of(c) ?: chargeQuotes[c.requestId]

/** Calendar day of [ms] in UTC, as `yyyy-MM-dd`. */
fun utcDay(ms: Long): String =
    Instant.ofEpochMilli(ms).atOffset(ZoneOffset.UTC).toLocalDate().toString()

/** Today's date as seen by [clock]. */
fun activityToday(clock: Clock = Clock.systemDefaultZone()): LocalDate =
    LocalDate.now(clock)

/** [ms] in UTC, to the minute. */
fun utcMinute(ms: Long): String =
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        .format(Instant.ofEpochMilli(ms).atOffset(ZoneOffset.UTC))

/**
 * Locale.US fixes the grouping separator so it does not vary by device, e.g. 12345 gives "12,345".
 */
private fun count(n: Long) = "%,d".format(Locale.US, n)

/** The next amount due, or the current amount when no next amount is known. */
fun feeHeadline(fee: MonthlyFee?): String = (fee?.nextAmount ?: fee?.amount)?.display() ?: "—"

/** Rows of the monthly fee breakdown. */
fun feeBreakdown(fee: MonthlyFee?): List<FeeRow> = buildList {
    // This row is always present and shows the dash when the fee or its amount is missing.
    add(FeeRow(R.string.partner_monthly_fixed, fee?.amount?.let { Line.Said(it.display()) } ?: DASH))
    val trades = fee?.periodTradeCount
    // The trade rows appear only when the trade count is known. The local copy lets the count be
    // used below as non-null.
    if (fee != null && trades != null) {
        add(
            FeeRow(
                R.string.partner_monthly_additional,
                fee.periodTradeFee?.let { Line.Said(it.display()) } ?: DASH,
            ),
        )
        val n = fee.tradeBlockSize
        val each = fee.tradeBlockFee
        add(
            FeeRow(
                R.string.partner_monthly_trades,
                if (n != null && each != null) {
                    // Needs both block size and block fee. If either is missing, the row shows the
                    // bare count.
                    Line.OursWith(
                        R.string.partner_monthly_trades_value,
                        listOf(count(trades), count(n.toLong()), each.display()),
                    )
                } else {
                    Line.Said(count(trades))
                },
            ),
        )
        // The last-month row is added only inside the trade branch, so it is skipped when the
        // trade count is null.
        fee.lastMonth?.let { l ->
            add(
                FeeRow(
                    R.string.partner_monthly_last,
                    Line.OursWith(
                        R.string.partner_monthly_last_value,
                        listOf(
                            l.fixedFee.display(),
                            l.tradeFee.display(),
                            count(l.tradeCount),
                            l.total.display(),
                        ),
                    ),
                ),
            )
        }
    }
    // The paid-through and next-deduction rows always appear, in UTC to the minute, with the dash
    // when missing.
    add(
        FeeRow(
            R.string.partner_fee_paid_through,
            fee?.paidThrough?.let { Line.OursWith(R.string.utc_time, listOf(utcMinute(it))) }
                ?: DASH,
        ),
    )
    add(
        FeeRow(
            R.string.partner_fee_next,
            fee?.nextDeductionAt?.let { Line.OursWith(R.string.utc_time, listOf(utcMinute(it))) }
                ?: DASH,
        ),
    )
}
