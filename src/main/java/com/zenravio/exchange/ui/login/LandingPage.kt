package com.zenravio.exchange.ui.login

/**
 * Which tab a signed-in user first lands on: [CallSetup] is the calling screen, [Order] is the
 * order book.
 */
enum class LandingPage { CallSetup, Order }
