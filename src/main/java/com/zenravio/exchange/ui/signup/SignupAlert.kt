package com.zenravio.exchange.ui.signup

import com.zenravio.exchange.ui.common.Line

/** One failure, bound to the input it is about. */
data class SignupAlert(
    val field: SignupField,
    val res: Int? = null,
    val text: Line? = null,
)
