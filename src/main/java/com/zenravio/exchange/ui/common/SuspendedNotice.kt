package com.zenravio.exchange.ui.common

/**
 * The over-screen notice for the "service stopped" state, shown through [SuspendedActivity].
 *
 * @see OverScreenNotice The platform-kept-notice mechanics.
 */
object SuspendedNotice : OverScreenNotice(SuspendedActivity::class.java)
