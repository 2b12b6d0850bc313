package com.zenravio.exchange.ui.mypage

import com.zenravio.exchange.ui.common.Line

/** 회원 탈퇴 폼 — 본인 확인(계정 비밀번호) + 선택 사유 */

data class WithdrawMembershipForm(
    val password: String = "",
    val reason: String = "",
    val submitting: Boolean = false,
    /** 서버 사유/네트워크 오류 — 문구는 셸 */
    val error: Line? = null,
) {

    /** 탈퇴 버튼 활성 판정 */
    val ready: Boolean get() = password.isNotEmpty() && !submitting

    /**
     * ready ignores reason, so an empty reason still enables the button.
     */
    companion object {
        /** 사유 최대 길이 */
        const val REASON_MAX = 500
    }
}
