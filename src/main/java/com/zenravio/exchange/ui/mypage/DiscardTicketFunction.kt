package com.zenravio.exchange.ui.mypage

import com.zenravio.exchange.api.DoorApi

// 화면 정리 시 발급된 티켓을 버린다
internal class DiscardTicketFunction(private val api: DoorApi) :
    suspend () -> Unit {
    /**
     * Suspends until discardTicket returns, and any exception it throws reaches the caller.
     */
    override suspend fun invoke() {
        api.discardTicket()
    }
}
