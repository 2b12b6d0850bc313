/*
 * Turns org.json trade answers into the API's model classes, with one reader per answer shape.
 * Each reader pulls fields by name and passes amounts to usde or usdeOrNull and ids to reqStr.
 * Bare getInt and getLong calls throw JSONException when their key is missing or not numeric.
 * Nested objects and arrays are read inline. The JvmName sets the class name Java callers use for
 * these top-level functions.
 */
@file:JvmName("TradeApiKt")

package com.zenravio.exchange.api

import org.json.JSONObject

// JSON → model readers for the trade answers.

fun readRanges(json: JSONObject) = TradeRanges(
    ranges = json.optJSONArray("ranges")?.let { a ->
        (0 until a.length()).map { i ->
            a.getJSONObject(i).let { r ->
                RangeBand(reqStr(r, "code"), usde(r, "min"), usde(r, "max"))
            }
        }
    } ?: emptyList(),
    maxRanges = json.getInt("maxRanges"),
    orderMin = usde(json, "orderMin"),
    orderMax = usde(json, "orderMax"),
    callDelaySeconds = json.getInt("callDelaySeconds"),
    serverTime = json.getLong("serverTime"),
)

/**
 * Builds one call-board row. createdAt and callableAt use getLong, so a row missing either one
 * throws. The side and callAmountKind strings go through their own from functions.
 */
fun readCall(o: JSONObject) = Call(
    orderId = reqStr(o, "orderId"),
    side = Side.from(str(o, "side")),
    amount = usde(o, "amount"),
    createdAt = o.getLong("createdAt"),
    callableAt = o.getLong("callableAt"),
    fee = usdeOrNull(o, "fee"),
    callAmount = usdeOrNull(o, "callAmount"),
    callAmountKind = CallAmountKind.from(str(o, "callAmountKind")),
)

/**
 * statusText keeps the raw status string beside the parsed status, and optString gives an empty
 * string when it is absent. In the nested trade reference, stage defaults to empty and both
 * incident flags default to false.
 */
fun readOrder(o: JSONObject) = OrderView(
    orderId = reqStr(o, "orderId"),
    side = Side.from(str(o, "side")),
    amount = usde(o, "amount"),
    status = OrderStatus.from(str(o, "status")),
    statusText = o.optString("status"),
    source = o.optString("source"),
    createdAt = longOrNull(o, "createdAt"),
    matchedAt = longOrNull(o, "matchedAt"),
    cancelledAt = longOrNull(o, "cancelledAt"),
    closedAt = longOrNull(o, "closedAt"),
    trade = objOrNull(o, "trade")?.let { t ->
        TradeRef(
            reqStr(t, "tradeId"), t.optString("stage"),
            t.optBoolean("inIncident"), t.optBoolean("throughIncident"),
        )
    },
)

/**
 * Only tradeId goes through reqStr, so a missing orderId, myRole or stage becomes an empty string
 * rather than an error. In paymentWindow, extendsUsed and extendsLeft default to 0 and
 * extendPending to false, so a real zero looks the same as an absent field.
 */
fun readTrade(o: JSONObject) = TradeView(
    tradeId = reqStr(o, "tradeId"),
    orderId = o.optString("orderId"),
    myRole = o.optString("myRole"),
    stage = o.optString("stage"),
    result = str(o, "result"),
    cancelCause = str(o, "cancelCause"),
    depositType = str(o, "depositType"),
    amount = usde(o, "amount"),
    fee = usdeOrNull(o, "fee"),
    depositAmount = usdeOrNull(o, "depositAmount"),
    matchedAt = longOrNull(o, "matchedAt"),
    signDeadline = longOrNull(o, "signDeadline"),
    completedAt = longOrNull(o, "completedAt"),
    cancelledAt = longOrNull(o, "cancelledAt"),
    paymentWindow = objOrNull(o, "paymentWindow")?.let { w ->
        PaymentWindow(
            longOrNull(w, "deadline"), longOrNull(w, "remainingSec"),
            w.optInt("extendsUsed"), w.optInt("extendsLeft"), w.optBoolean("extendPending"),
        )
    },
    serverTime = longOrNull(o, "serverTime"),
    throughIncident = o.optBoolean("throughIncident"),
)

/**
 * A missing trades array gives an empty list, but each row needs a numeric at or getLong throws.
 * Blank dateTime or counterpartId become null.
 */
fun readTradeHistory(o: JSONObject) = TradeHistory(
    from = o.optString("from"),
    to = o.optString("to"),
    earliest = str(o, "earliest"),
    type = o.optString("type"),
    trades = o.optJSONArray("trades")?.let { a ->
        (0 until a.length()).map { i ->
            a.getJSONObject(i).let { t ->
                HistoryTrade(
                    no = t.optLong("no"),
                    tradeId = reqStr(t, "tradeId"),
                    type = Side.from(str(t, "type")),
                    amount = usde(t, "amount"),
                    at = t.getLong("at"),
                    dateTime = str(t, "dateTime")?.ifBlank { null },
                    counterpartId = str(t, "counterpartId")?.ifBlank { null },
                    feeNote = FeeNote.from(str(t, "feeNote")),
                )
            }
        }
    } ?: emptyList(),
    totalAmount = usde(o, "totalAmount"),
    months = intOrNull(o, "months"),
    truncated = o.optBoolean("truncated"),
    rowLimit = intOrNull(o, "rowLimit"),
    timeZone = str(o, "timeZone"),
    totalCount = longOrNull(o, "totalCount"),
    excelParts = intOrNull(o, "excelParts"),
    excelPartRows = intOrNull(o, "excelPartRows"),
)
