package com.zenravio.exchange.ui.mypage

// 지문 문 등록 시트의 상태.
data class FingerprintDoorForm(
    val losing: PhoneDoor? = null,
    val working: Boolean = false,
    val error: DoorFormError? = null,
)
