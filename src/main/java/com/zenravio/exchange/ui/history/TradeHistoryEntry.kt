package com.zenravio.exchange.ui.history

import com.zenravio.exchange.api.FeeNote
import com.zenravio.exchange.api.Side
import com.zenravio.exchange.api.Usde
import java.time.ZoneId

/**
 * at is read only when dateTime is null. Formatting then uses the system zone unless one is
 * passed.
 */
data class TradeHistoryEntry(
    val no: Long,
    /** raw 체결ID — 원문 그대로 보관. */
    val tradeId: String,
    val side: Side,
    val amount: Usde,
    val at: Long,
    /** 원본 체결일시 — 있으면 표시에 우선 사용. */
    val dateTime: String? = null,
    val counterpartId: String? = null,
    val feeNote: FeeNote? = null,
) {
    /** 체결일시 표시: 원본 우선, 없을 때만 계산. */
    fun dateTimeText(zone: ZoneId = ZoneId.systemDefault()): String = dateTime ?: tradeDateTime(at, zone)
}
