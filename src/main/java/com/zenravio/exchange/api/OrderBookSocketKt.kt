/*
 * Converts one socket message into a BoardEvent. The "event" field chooses sign-in-elsewhere, a
 * match on the user's own order, or one of four order lifecycle kinds. Any exception thrown while
 * parsing ends up as null through runCatching.
 */
@file:JvmName("OrderBookSocketKt")

package com.zenravio.exchange.api

import org.json.JSONObject

/** 소켓 메시지 한 건을 [BoardEvent]로 변환. 잘못된 JSON이나 모르는 이벤트는 예외 대신 null로 걸러 냄. */
fun parseBoardEvent(text: String): BoardEvent? = runCatching {
    val j = JSONObject(text)
    when {
        j.optString("event") == "signed_in_elsewhere" -> BoardEvent.SignedInElsewhere
        // A blank tradeId is turned into null, the same as an absent one.
        j.optString("event") == "my_order_matched" ->
            BoardEvent.MyOrderMatched(reqStr(j, "orderId"), str(j, "tradeId")?.takeIf { it.isNotBlank() })
        else -> {
            // An unrecognised event name returns null from the whole runCatching block, so no
            // Order is built.
            val kind = when (j.optString("event")) {
                "order_created" -> BoardEvent.Order.Kind.CREATED
                "order_matched" -> BoardEvent.Order.Kind.MATCHED
                "order_cancelled" -> BoardEvent.Order.Kind.CANCELLED
                "order_closed" -> BoardEvent.Order.Kind.CLOSED
                else -> return@runCatching null
            }
            // A side string that matches no Side entry name becomes null rather than failing the
            // message.
            BoardEvent.Order(
                kind = kind,
                orderId = reqStr(j, "orderId"),
                side = str(j, "side")?.let { s -> Side.entries.firstOrNull { it.name == s } },
                amount = Usde.parseWire(str(j, "amount")),
                createdAt = longOrNull(j, "createdAt"),
                callableAt = longOrNull(j, "callableAt"),
                at = longOrNull(j, "at"),
            )
        }
    }
}.getOrNull()
