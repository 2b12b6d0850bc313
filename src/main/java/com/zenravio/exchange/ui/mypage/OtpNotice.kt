/*
 * Names the two OTP notice kinds, Arrival and Leaving.
 */
package com.zenravio.exchange.ui.mypage

enum class OtpNotice {
    Arrival,
    Leaving
}
