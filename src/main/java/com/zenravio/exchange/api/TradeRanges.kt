package com.zenravio.exchange.api

/**
 * טווחי העסקה ומגבלות ההזמנה כפי שהשרת מחזיר.
 */
data class TradeRanges(
    val ranges: List<RangeBand>,     // הטווחים
    val maxRanges: Int,              // מספר הטווחים המרבי
    val orderMin: Usde,              // סכום קנייה מזערי
    val orderMax: Usde,              // סכום קנייה מרבי
    val callDelaySeconds: Int,       // השהיה בין קריאות, בשניות
    val serverTime: Long,            // זמן השרת
)
