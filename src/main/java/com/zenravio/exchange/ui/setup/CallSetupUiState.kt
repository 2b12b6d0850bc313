package com.zenravio.exchange.ui.setup

import com.zenravio.exchange.R
import com.zenravio.exchange.api.Grade
import com.zenravio.exchange.api.RangeBand
import com.zenravio.exchange.api.TradeRanges
import com.zenravio.exchange.ui.common.Line

data class CallSetupUiState(
    val side: CallSide? = null,
    val ranges: TradeRanges? = null,
    val rangesError: Line? = null,
    val chosen: Set<String> = emptySet(),
    val loading: Boolean = true,
    val role: Grade? = null,
    /** null = 담보 상태를 모른다. */
    val collateralBlocked: Boolean? = null,
    /** 적용신청을 접수해 두고 심사를 기다리는 상태. */
    val applicationPending: Boolean = false,
    /** 게이트가 막은 사유가 Master 담보일 때만 선다. */
    val masterCollateralBlocked: Boolean = false,
    /** 잔고를 확인하는 동안 개방 버튼을 잠근다. */
    val checkingBalance: Boolean = false,
    /** 차감이 거절된 이유. null = 거절이 아니었다. */
    val balanceRefusal: BalanceRefusal? = null,
    /** 개방이 받아들여져 화면을 보드로 넘길 때 선다. */
    val openBoard: Boolean = false,
) {
    /** null = 역할을 모른다(판정할 수 없음). true/false = 막힘 / 통과. */
    val blocked: Boolean? get() = when {
        // An unknown role wins over everything, even a pending application, so the gate stays
        // undecided until the role arrives.
        role == null -> null
        // 적용신청 심사 대기 중이면 막는다.
        applicationPending -> true
        // Special은 게이트의 사유가 담보일 때만 막는다.
        role == Grade.SPECIAL -> masterCollateralBlocked
        // Master만 담보 상태를 따른다.
        role != Grade.MASTER -> false
        else -> collateralBlocked
    }

    /** 적용신청 중에는 사유를 보이지 않는다. 다른 막힘만 안내한다. */
    val blockedReason: Line? get() = if (blocked == true && !applicationPending) Line.Ours(R.string.call_setup_collateral_blocked) else null

    val rangesEnabled: Boolean get() = side != null && ranges != null

    val bands: List<RangeBand> get() = ranges?.ranges.orEmpty()

    val maxChoices: Int get() = ranges?.maxRanges ?: 0

    /**
     * With no ranges maxChoices is 0, so 0 >= 0 reports full before anything is chosen.
     */
    val atCapacity: Boolean get() = chosen.size >= maxChoices

    /**
     * blocked != true lets an undecided gate (null) through; only a known block stops opening.
     */
    val canOpen: Boolean get() =
        side != null && chosen.isNotEmpty() && blocked != true && !loading && ranges != null && !checkingBalance
}
