package com.zenravio.exchange.api

/** 기기 시각에 서버와의 차이를 더해 서버 시각을 추정한다. */
class ServerClock(private val device: () -> Long = { System.currentTimeMillis() }) {
    @Volatile private var offsetMs = 0L
    @Volatile private var exact = false
    @Volatile private var known = false

    /** 정확한 서버 시각으로 보정한다 — 이후로는 Date 헤더로 덮어쓰지 않는다. */
    fun observeServerTime(serverTimeMs: Long, deviceAtMs: Long = device()) {
        // For example, server 10,500 ms at device 10,000 ms gives offset 500.
        offsetMs = serverTimeMs - deviceAtMs
        exact = true
        known = true
    }

    /** 정확값을 아직 못 받았을 때만 보정한다(1초 단위 근사). */
    fun observeDateHeader(serverTimeMs: Long, deviceAtMs: Long = device()) {
        if (exact) return
        offsetMs = serverTimeMs - deviceAtMs
        known = true
    }

    val isKnown: Boolean get() = known
    // Until the first observation the offset is 0, so this returns device time; check isKnown.
    fun now(): Long = device() + offsetMs

    companion object { val shared = ServerClock() }
}
