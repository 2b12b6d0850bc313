package com.zenravio.exchange.demo

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 시연용 빨리감기 요청 통로.
 *
 * 버튼은 요청만 적고([request]), 받는 쪽은 [requests]를 구독한다.
 */
object DemoFastForward {
    const val EMAIL: String = "email"

    const val RACE_MILLIS: Long = 2400L

    const val TICK_MILLIS: Long = 40L

    /**
     * With no subscriber, or with the 4 extra slots full, tryEmit drops the request instead of
     * waiting.
     */
    private val _requests = MutableSharedFlow<String>(extraBufferCapacity = 4)

    val requests: SharedFlow<String> = _requests.asSharedFlow()

    /** 빨리감기를 요청한다. 버퍼가 차 있으면 요청은 버려진다. */
    fun request(what: String) {
        _requests.tryEmit(what)
    }
}
