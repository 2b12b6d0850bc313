package com.zenravio.exchange.api

/**
 * One published version of the withdrawal fine print, shown by the withdrawal dialog.
 * [effectiveAt] is the moment from which this version is in effect, if known; [temporary]
 * marks a temporary version.
 */
data class WithdrawalTerms(
    val version: Int,
    val title: String,
    val body: String,
    val effectiveAt: Long?,
    val temporary: Boolean,
    // The phrase the user has to confirm before agreeing, if any.
    val confirmText: String?
)
