package com.zenravio.exchange.ui.common

/** One phone number found in the text, and where it sits in it. */
data class PhoneNumber(val range: IntRange, val text: String, val dial: String)
