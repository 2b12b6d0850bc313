package com.zenravio.exchange.ui.done

import com.zenravio.exchange.api.Side

/**
 * 거래 완료 후 되돌아갈 메인 화면.
 *
 * 호출 목록은 소속 범위를 든 채 간다.
 */
sealed interface DoneDestination {
    data object OrderMain : DoneDestination
    data object CallMain : DoneDestination
    /**
     * Carries the side and chosen range codes so the list reopens on them.
     */
    data class CallList(val side: Side, val rangeCodes: Set<String>) : DoneDestination
}
