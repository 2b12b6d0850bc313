/*
 * Enumerates the phone door kinds, including None, used by PinDoorForm.losing.
 */
package com.zenravio.exchange.ui.mypage

enum class PhoneDoor { None, Otp, Fingerprint, Pin }
