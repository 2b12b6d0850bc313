package com.zenravio.exchange.ui.mypage

import com.zenravio.exchange.ui.common.Line

/**
 * Only Loaded carries a Profile; Failed carries a message instead.
 */
sealed interface MyPagePhase {
    data object Loading : MyPagePhase

    data class Loaded(val profile: Profile) : MyPagePhase

    /** 불러오기 실패. [recoverable]은 다시 시도할 수 있는지를 나타낸다. */
    data class Failed(val message: Line, val recoverable: Boolean) : MyPagePhase
}
