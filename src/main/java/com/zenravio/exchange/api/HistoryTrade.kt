package com.zenravio.exchange.api

/**
 * Only the optional fields default to null, so a trade can be built without a display time,
 * counterpart or fee note.
 */
data class HistoryTrade(
    /** 이력 식별 번호. */
    val no: Long,
    /** 거래번호. */
    val tradeId: String,
    val type: Side, // BUY / SELL
    val amount: Usde, // 체결 USDE
    val at: Long, // 기록 시각
    /** 체결 시각 표시 문자열. */
    val dateTime: String? = null,
    /** 반대편 사용자의 ID. */
    val counterpartId: String? = null,
    /** 수수료 안내. */
    val feeNote: FeeNote? = null,
)
