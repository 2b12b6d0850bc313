/*
 * Withdrawal form steps, which each submit advances: Preview, Terms, Confirm.
 */
package com.zenravio.exchange.ui.partner

enum class WithdrawStep { Preview, Terms, Confirm }
