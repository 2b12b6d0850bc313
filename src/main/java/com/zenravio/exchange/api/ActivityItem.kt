package com.zenravio.exchange.api

/** A row in the activity log. */
data class ActivityItem(
    val orderId: String,
    val memberId: Long,
    val memberLoginId: String,
    val side: Side,
    val amount: Usde,
    val status: String,
    val at: Long,
    val no: Long? = null,
    val dateTime: String? = null,
)
