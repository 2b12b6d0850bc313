package com.zenravio.exchange.ui.setup

import com.zenravio.exchange.ui.common.Line

/**
 * 잔고 차감이 거절된 이유. [Short]는 잔고 부족, [Unread]는 사유를 읽지 못한 경우로 메시지를 함께 싣는다.
 */
sealed interface BalanceRefusal {
    /**
     * Refusal for a low balance; unlike Unread it carries no message.
     */
    data object Short : BalanceRefusal

    data class Unread(val message: Line) : BalanceRefusal
}
