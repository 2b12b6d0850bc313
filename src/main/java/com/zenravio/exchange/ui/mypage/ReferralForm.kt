package com.zenravio.exchange.ui.mypage

import com.zenravio.exchange.ui.common.Line

/** 내 프로필 — 추천인 코드 등록 폼 */

data class ReferralForm(
    val code: String = "",
    val submitting: Boolean = false,
    /** 등록 실패 사유 — 문구는 셸 */
    val error: Line? = null,
    val waiting: Boolean = false,
    val registered: Boolean = false,
) {

    /** 등록 버튼의 상태 축. 등록됨은 submitting/waiting보다 우선한다 */
    val stage: ReferralStage get() = when {
        // Checked first so a registered form stays Registered even while submitting or waiting is
        // still true.
        registered -> ReferralStage.Registered
        // Either flag alone also makes ready false.
        submitting || waiting -> ReferralStage.Registering
        else -> ReferralStage.Register
    }

    /** 등록 가능 판정 */
    val ready: Boolean get() = code.length == CODE_LENGTH && stage == ReferralStage.Register

    companion object {
        /** 코드 길이 */
        const val CODE_LENGTH = 8
    }
}
