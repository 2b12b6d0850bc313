package com.zenravio.exchange.ui.otp

import com.zenravio.exchange.ui.common.Line

/// OTP 등록 화면 상태.
data class OtpEnrollUiState(
    val phase: OtpEnrollPhase = OtpEnrollPhase.Loading,
    val error: Line? = null,
) {
    /// 불러오는 중이거나 요청을 처리하는 중이면 true.
    val busy: Boolean
        get() = phase is OtpEnrollPhase.Working || phase is OtpEnrollPhase.Loading ||
            (phase is OtpEnrollPhase.ShowingSecret && phase.checking) ||
            (phase is OtpEnrollPhase.ConfirmReplace && phase.submitting)
}
