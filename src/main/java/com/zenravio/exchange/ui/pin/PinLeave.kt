package com.zenravio.exchange.ui.pin

import com.zenravio.exchange.ui.login.SignedIn

/**
 * 잠금 화면을 떠나는 행선지입니다.
 */
sealed interface PinLeave {
    /** 잠금이 풀림 — [signedIn]을 들고 이동합니다 */
    data class Opened(val signedIn: SignedIn) : PinLeave

    /**
     * 로그인 자리로 건넵니다.
     * [notice]는 보여 줄 안내이며 null이 들어오기도 합니다.
     * [stayOnForm]은 로그인 자리에 머무를지 여부입니다
     */
    data class SignIn(
        val notice: String?,
        val stayOnForm: Boolean = false,
    ) : PinLeave
}
