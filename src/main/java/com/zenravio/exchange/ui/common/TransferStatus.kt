package com.zenravio.exchange.ui.common

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.zenravio.exchange.R

/**
 * The customer-facing word for a transfer's status. Exact status → word; NOT generalized by
 * prefix or range — an unmapped status returns null.
 */
@StringRes
fun transferStatusRes(status: String): Int? = when (status) {
    "DELIVERED" -> R.string.transfer_status_delivered
    "SENT" -> R.string.transfer_status_sent
    "CONFIRMED" -> R.string.transfer_status_confirmed
    "REJECTED" -> R.string.transfer_status_rejected
    "UNDELIVERABLE" -> R.string.transfer_status_undeliverable
    "EXPIRED" -> R.string.transfer_status_expired
    "CHAIN_FAILED" -> R.string.transfer_status_chain_failed
    "WALLET_SENDING" -> R.string.transfer_status_wallet_sending
    "CANCELLED" -> R.string.transfer_status_cancelled
    "CREATED" -> R.string.transfer_status_created
    else -> null
}

/** The customer word, resolved — the raw [status] word when unmapped. */
@Composable
fun transferStatusWord(status: String): String = transferStatusRes(status)?.let { stringResource(it) } ?: status
