package com.zenravio.exchange.ui.login

/**
 * Whether this Login may shut the tasks above it: only when it is alone, and only when it was
 * created fresh rather than recreated.
 */
internal fun closesOthers(alone: Boolean, recreated: Boolean): Boolean = alone && !recreated
