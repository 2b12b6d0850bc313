package com.zenravio.exchange.ui.mypage

// 문 입력 시트가 보여 줄 오류 종류.
sealed interface DoorFormError {
    /**
     * The nested name Line hides the common Line type, so the wrapped message type must be written
     * with its full package.
     */
    data class Line(val message: com.zenravio.exchange.ui.common.Line) : DoorFormError

    data object Mismatch : DoorFormError

    data object FingerprintKeyOpen : DoorFormError

    data object FingerprintKeyUnusable : DoorFormError

    data object KeyFailed : DoorFormError

    data object FingerprintCancelled : DoorFormError

    data object FingerprintNotShown : DoorFormError

    // 지문 확인이 닫힌 이유 코드를 그대로 들고 간다.
    data class FingerprintClosed(val reason: Int) : DoorFormError
}
