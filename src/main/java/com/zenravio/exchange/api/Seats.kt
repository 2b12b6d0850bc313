package com.zenravio.exchange.api

/** 동시 접속 자리. */
data class Seats(val held: Long, val max: Int?)
