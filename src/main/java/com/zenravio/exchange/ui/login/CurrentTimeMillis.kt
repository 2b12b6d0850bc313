package com.zenravio.exchange.ui.login

/** Current wall-clock epoch millis. */
internal val currentTimeMillis: () -> Long = System::currentTimeMillis
