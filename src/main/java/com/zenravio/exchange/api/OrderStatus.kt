package com.zenravio.exchange.api

/** 주문 상태(모르는 값은 UNKNOWN으로 처리해 둠). */
enum class OrderStatus {
    WAITING, MATCHED, CANCELLED, CLOSED,
    /** 서버가 기존 값 외의 상태값을 내려 줬을 때. 예외로 멈추지 않도록 이 값으로 받음. */
    UNKNOWN,
    ;
    companion object {
        /**
         * The match is case-sensitive, and null, unknown text or the literal "UNKNOWN" all give
         * UNKNOWN.
         */
        fun from(raw: String?): OrderStatus =
            entries.firstOrNull { it.name == raw && it != UNKNOWN } ?: UNKNOWN
    }
}
