package com.zenravio.exchange.data

import com.zenravio.exchange.api.Side

/**
 * The member, side and grade ranges a person chose.
 */
data class CallChoice(
    val memberId: Long?,
    val side: Side,
    val rangeCodes: Set<String>,
)
