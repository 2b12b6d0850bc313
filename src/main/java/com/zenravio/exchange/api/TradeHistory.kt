package com.zenravio.exchange.api

/**
 * פירוט עסקאות לפי טווח תאריכים.
 *
 * [totalAmount] הוא הסכום הכולל של העסקאות.
 */
data class TradeHistory(
    val from: String,
    val to: String,
    val earliest: String?,
    val type: String,
    val trades: List<HistoryTrade>,
    val totalAmount: Usde,
    val months: Int? = null,
    // truncated=true כשהתגובה נחתכה; rowLimit = התקרה שבה נחתכה.
    val truncated: Boolean = false,
    val rowLimit: Int? = null,
    // אזור הזמן שבו מתפרסמים תאריכי התגובה.
    val timeZone: String? = null,
    // ספירת השורות הכוללת, גם כשהתגובה חתוכה.
    val totalCount: Long? = null,
    // excelParts = לכמה קבצים חולקה התגובה; excelPartRows = עסקאות בכל קובץ.
    val excelParts: Int? = null,
    val excelPartRows: Int? = null,
)
