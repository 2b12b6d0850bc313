package com.zenravio.exchange.ui.partner

import com.zenravio.exchange.api.Side
import com.zenravio.exchange.api.Usde
import com.zenravio.exchange.ui.history.tradeDateTime
import java.time.ZoneId

/// 회원 거래 1건 화면 모델.
data class MemberTrade(
    val orderId: String,
    val memberId: Long,
    val memberLoginId: String,
    val side: Side,
    val amount: Usde,
    val status: String,
    /// 시각(epoch ms).
    val at: Long,
    /// 목록 행 번호. 없으면 null.
    val no: Long? = null,
    /// 표시용 일시. null이면 `at`에서 만든다.
    val dateTime: String? = null,
) {
    /// 일시 행 텍스트 — `dateTime`이 있으면 그 값, 없으면 `at`을 주어진 시간대로 포맷한 값.
    fun dateTimeText(zone: ZoneId = ZoneId.systemDefault()): String =
        dateTime ?: tradeDateTime(at, zone)
}
