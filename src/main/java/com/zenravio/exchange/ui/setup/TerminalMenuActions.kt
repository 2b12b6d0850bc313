package com.zenravio.exchange.ui.setup

/**
 * The actions behind the trading terminal's menu. Every item opens a separate Activity; signing out
 * ends in LoginActivity.
 */
class TerminalMenuActions(
    val onOpenHistory: () -> Unit,
    val onOpenMyPage: () -> Unit,
    val onOpenCollateral: () -> Unit,
    val onOpenPartnerApply: () -> Unit,
    val onOpenOtpEnroll: () -> Unit,
    val onSignOut: () -> Unit,
)
