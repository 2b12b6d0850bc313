package com.zenravio.exchange.api

/**
 * 비번 확인 티켓.
 * toString 은 값 노출 방지로 가린다.
 */
data class PasswordTicket(
    val value: String,
    val expiresAt: Long?,
) {
    /**
     * Only expiresAt is printed, so logging the ticket never shows value.
     */
    override fun toString(): String = "PasswordTicket(***, expiresAt=$expiresAt)"
}
