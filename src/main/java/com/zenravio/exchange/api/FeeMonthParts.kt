package com.zenravio.exchange.api

/**
 * The fee parts of one month as rendered by the server; `chainDate` may be null.
 */
data class FeeMonthParts(
    val seq: Int,
    val fixedFee: Usde,
    val tradeCount: Long,
    val tradeFee: Usde,
    val total: Usde,
    /** Status string as sent by the server — unknown strings survive as data. */
    val status: String,
    val periodStart: Long?,
    val chainDate: String?,
)
