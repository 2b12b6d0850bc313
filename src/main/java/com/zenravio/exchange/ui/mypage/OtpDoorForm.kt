/*
 * Holds OTP entry state; ready needs six characters and no work pending.
 */
package com.zenravio.exchange.ui.mypage

data class OtpDoorForm(
    val code: String = "",
    val working: Boolean = false,
    val error: DoorFormError? = null
) {

    val ready: Boolean get() = !working && code.length == 6
}
