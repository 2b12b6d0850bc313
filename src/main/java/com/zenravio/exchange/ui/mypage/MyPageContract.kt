package com.zenravio.exchange.ui.mypage

import com.zenravio.exchange.data.DoorKind
import com.zenravio.exchange.data.KeptDoor

/** 저장된 도어가 없으면 [PhoneDoor.None]이다. */
fun phoneDoorOf(kept: KeptDoor?): PhoneDoor = phoneDoorOf(kept?.kind)

/** [DoorKind]를 화면 쪽 [PhoneDoor]로 옮긴다. */
fun phoneDoorOf(kind: DoorKind?): PhoneDoor =
    when (kind) {
        // No saved door means a null kind, which becomes None.
        null -> PhoneDoor.None
        DoorKind.Pin -> PhoneDoor.Pin
        // Biometric is the one kind shown under a different name.
        DoorKind.Biometric -> PhoneDoor.Fingerprint
        DoorKind.Otp -> PhoneDoor.Otp
    }

/** OTP 자동 연동 문구를 실제로 보일 것인가. 자동 연동이 켜져 있고 OTP 앱이 설치되어 있어야 한다. */
val MyPageUiState.shownOtpAutomatic: Boolean get() = otpAutomatic && otpAppInstalled
