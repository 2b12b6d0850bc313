package com.zenravio.exchange.ui.mypage

import com.zenravio.exchange.ui.common.Line

// 주소 등록 화면의 입력·진행 상태.
data class AddressForm(
    val address: String = "",
    val proofId: String? = null,
    val sentAddress: String? = null,
    val awaitingSignature: Boolean = false,
    val signExpiresAt: Long? = null,
    val submitting: Boolean = false,
    val error: Line? = null,
    val ended: AddressProofEnd? = null,
) {
    // 주소가 비어 있지 않고, 전송 중도 서명 대기 중도 아닐 때만 보낼 수 있다.
    val canSend get() = address.isNotBlank() && !submitting && !awaitingSignature

    // 전송 중이거나 서명 대기 중이면 주소 입력을 잠근다.
    val addressLocked get() = submitting || awaitingSignature
}
