/*
 * The password check is either asking, with the typed input, a submit flag and an optional error
 * line, or passed.
 */
package com.zenravio.exchange.ui.mypage

import com.zenravio.exchange.ui.common.Line

/** 민감 항목에 들어가기 전 비밀번호 확인 상태. */
sealed interface MyPageGate {
    data class Asking(
        val password: String = "",
        val submitting: Boolean = false,
        val wrong: Line? = null,
    ) : MyPageGate {
        /**
         * True only when some password has been typed and no submit is in progress.
         */
        val ready: Boolean get() = password.isNotEmpty() && !submitting
    }

    data object Passed : MyPageGate
}
