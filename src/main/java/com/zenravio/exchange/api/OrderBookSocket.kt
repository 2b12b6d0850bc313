package com.zenravio.exchange.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/** 오더북 라이브 이벤트 채널. */
interface OrderBookSocket {
    /** 지정한 side·ranges 범위의 오더북 이벤트 스트림. */
    fun events(side: Side, ranges: List<String>): Flow<BoardEvent>

    /** 로그인한 사용자 자신의 주문 관련 이벤트 스트림. */
    fun mine(): Flow<BoardEvent>

    /** 내 주문 [orderId] 의 체결 신호: 거래 id (모르면 null). */
    fun matches(orderId: String): Flow<String?> =
        mine().filterIsInstance<BoardEvent.MyOrderMatched>().filter { it.orderId == orderId }.map { it.tradeId }
}
