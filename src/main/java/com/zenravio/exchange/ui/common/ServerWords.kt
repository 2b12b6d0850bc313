package com.zenravio.exchange.ui.common

import com.zenravio.exchange.R
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.OrderStatus
import com.zenravio.exchange.api.Side

/*
 * The server's words, in this phone's words: each helper maps a server value
 * to the string resource shown for it.
 */

fun sideRes(side: Side): Int = when (side) {
    Side.BUY -> R.string.side_buy
    Side.SELL -> R.string.side_sell
}

/**
 * Like sideRes, this when has no else branch, so a new enum constant fails to compile until it is
 * mapped here.
 */
fun gradeRes(grade: Grade): Int = when (grade) {
    Grade.MASTER -> R.string.role_master
    Grade.SPECIAL -> R.string.role_special
    Grade.GENERAL -> R.string.role_general
}

/**
 * This is nullable, unlike the others, so UNKNOWN can reach callers without a label.
 */
fun orderStatusRes(status: OrderStatus): Int? = when (status) {
    OrderStatus.WAITING -> R.string.order_status_waiting
    OrderStatus.MATCHED -> R.string.order_status_matched
    OrderStatus.CANCELLED -> R.string.order_status_cancelled
    OrderStatus.CLOSED -> R.string.order_status_closed
    // Unknown returns null — callers decide the visible fallback.
    OrderStatus.UNKNOWN -> null
}
