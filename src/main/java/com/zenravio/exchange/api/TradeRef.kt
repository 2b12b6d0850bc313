package com.zenravio.exchange.api

/** מזהה עסקה ושלבה, בלי סכומים. */
data class TradeRef(
    val tradeId: String,
    val stage: String,               // שלב העסקה
    val inIncident: Boolean,         // העסקה נמצאת בתקרית
    val throughIncident: Boolean = false, // העסקה עברה דרך תקרית
)
