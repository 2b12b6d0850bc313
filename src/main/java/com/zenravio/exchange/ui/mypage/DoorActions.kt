package com.zenravio.exchange.ui.mypage

// 문 선택과 문별 입력 시트의 콜백 묶음.
class DoorActions(
    val onChoose: (PhoneDoor) -> Unit = {},
    val onConfirmSwitch: () -> Unit = {},
    val onCancelSwitch: () -> Unit = {},
    val onPin: (String) -> Unit = {},
    val onPinConfirm: (String) -> Unit = {},
    val onSubmitPin: () -> Unit = {},
    val onDismissPin: () -> Unit = {},
    val onOtpCode: (String) -> Unit = {},
    val onSubmitOtp: () -> Unit = {},
    val onLaterOtp: () -> Unit = {},      // OTP — 나중에 등록하기
    val onSubmitFingerprint: () -> Unit = {},
    val onDismissFingerprint: () -> Unit = {},
)
