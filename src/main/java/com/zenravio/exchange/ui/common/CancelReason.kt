package com.zenravio.exchange.ui.common

import com.zenravio.exchange.R

/**
 * 취소 사유 코드를 사람이 읽을 문구의 리소스로 옮긴다.
 * 코드가 없거나 여기 없는 값이면 "기타" 문구를 쓴다.
 */
internal fun cancelReason(cause: String?): Int? = when (cause) {
    "SIGN_TIMEOUT" -> R.string.trade_cancel_sign_timeout
    "WALLET_SUSPENDED" -> R.string.trade_cancel_wallet_suspended
    "ESCROW_CLOSED" -> R.string.trade_cancel_escrow_closed
    "ADMIN" -> R.string.trade_cancel_admin
    "BOTH_PARTIES" -> R.string.trade_cancel_both_parties
    "SIGN_REFUSED" -> R.string.trade_cancel_sign_refused
    "ADMIN_RESOLVE" -> R.string.trade_cancel_admin_resolve
    "ADMIN_EXPIRE" -> R.string.trade_cancel_admin_expire
    else -> R.string.trade_cancel_other
}
