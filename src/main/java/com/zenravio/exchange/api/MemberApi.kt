/*
 * Helpers for member API calls: a header map that carries the password ticket only when one is
 * present, mapping of proof JSON to AddressProof, and UTF-8 encoding of URL path segments.
 */
package com.zenravio.exchange.api

import java.net.URLEncoder
import org.json.JSONObject

const val PASSWORD_TICKET_HEADER = "X-Sjo-Password-Ticket"

/** 비밀번호 티켓 헤더 (없으면 빈 맵). */
internal fun ticketHeader(ticket: String?): Map<String, String> =
    if (ticket.isNullOrBlank()) emptyMap() else mapOf(PASSWORD_TICKET_HEADER to ticket)

/**
 * A blank reason becomes null, while a missing walletAddress becomes an empty string through
 * optString.
 */
internal fun JSONObject.toAddressProof() = AddressProof(
    proofId = reqStr("proofId"),
    walletAddress = optString("walletAddress"),
    status = reqStr("status"),
    expiresAt = longOrNull("expiresAt"),
    reason = str("reason")?.takeIf { it.isNotBlank() },
)

/** URL 경로 세그먼트 (공백은 %20). */
internal fun segment(value: String): String =
    URLEncoder.encode(value, "UTF-8").replace("+", "%20")
