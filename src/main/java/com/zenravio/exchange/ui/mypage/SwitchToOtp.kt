package com.zenravio.exchange.ui.mypage

/** OTP 모드로 전환 — losing: 전환으로 잃게 되는 전화 경로 */

data class SwitchToOtp(val losing: PhoneDoor)
