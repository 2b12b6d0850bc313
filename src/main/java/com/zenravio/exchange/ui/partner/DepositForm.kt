package com.zenravio.exchange.ui.partner

import com.zenravio.exchange.api.WithdrawalFigures
import com.zenravio.exchange.api.WithdrawalTerms
import com.zenravio.exchange.ui.common.Line

/// 충전/출금 폼 상태.
sealed interface DepositForm {
    /// 충전 폼.
    data class Recharge(
        val amount: String = "",
        val filing: Boolean = false,
        val error: Line? = null,
    ) : DepositForm

    /// 출금 폼.
    data class Withdraw(
        val figures: WithdrawalFigures? = null,
        /// 미리보기를 불러오는 중.
        val previewing: Boolean = true,
        val filing: Boolean = false,
        val error: Line? = null,
        /// 현재 단계.
        val step: WithdrawStep = WithdrawStep.Preview,
        /// 동의 단계에 보일 문구. 채워지기 전엔 null.
        val terms: WithdrawalTerms? = null,
        /// 동의 문구를 불러오는 중.
        val readingTerms: Boolean = false,
    ) : DepositForm {
        /**
         * True only when withdrawal figures are loaded and no filing is underway. Neither
         * `previewing` nor `step` is checked, so figures kept from an earlier load still count.
         */
        val ready: Boolean get() = figures != null && !filing
        /// 동의 카드가 뜰 수 있는 상태 — 문구가 채워졌고 재조회·제출 중이 아닐 때.
        val termsReady: Boolean get() = terms != null && !readingTerms && !filing
    }
}
