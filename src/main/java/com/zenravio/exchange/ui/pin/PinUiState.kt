package com.zenravio.exchange.ui.pin

import com.zenravio.exchange.data.DoorKind

/**
 * 잠금 화면의 표시 상태.
 */
data class PinUiState(
    /** 열 문의 모양 */
    val kind: DoorKind,
    val filled: Int = 0,
    val error: PinError? = null,
    /** 처리 중. 중복 시도를 막습니다 */
    val busy: Boolean = false,
    /** 지문 시도에 쓰는 봉투 */
    val fingerprintTry: FingerprintTry? = null,
    /** 로그아웃된 상태 */
    val signedOut: Boolean = false,
    /** 정지된 상태 */
    val suspended: Boolean = false,
    val leave: PinLeave? = null,
) {
    /** 팝업이 떠 있습니다 (로그아웃 또는 정지) */
    val popupUp: Boolean get() = signedOut || suspended
}
