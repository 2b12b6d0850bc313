package com.zenravio.exchange.ui.login

import com.zenravio.exchange.api.ServerClock

/** The server's clock in epoch millis, which the reset code's countdown runs against. */
internal fun loginServerNow(): Long = ServerClock.shared.now()
