package com.zenravio.exchange.api

/** 이용료 현황. */
data class MonthlyFee(
    val amount: Usde?,             // 월 기본 이용료
    val paidThrough: Long?,        // 이용료 차감 경계
    val nextDeductionAt: Long?,    // 다음 자동 차감 예정 시각
    val pausedMs: Long,            // 이용료 정지 누적 시간
    val tradeBlockSize: Int? = null,   // 거래 횟수블록 크기
    val tradeBlockFee: Usde? = null,   // 블록당 수수료
    val periodStart: Long? = null,        // 수수료 산정 구간 시작
    val periodTradeCount: Long? = null,      // 산정 구간 누적 거래수
    val periodTradeFee: Usde? = null,        // 산정 구간 거래 수수료
    val nextAmount: Usde? = null,            // 차기 예상 청구금
    val lastMonth: FeeMonthParts? = null,    // 최근 정산 건
)
