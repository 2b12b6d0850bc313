/*
 * Turns a door's JSON object into a DoorView.
 */
package com.zenravio.exchange.api

import com.zenravio.exchange.data.DoorKind
import org.json.JSONObject

/**
 * Both timestamps are read with longOrNull, so either may be null.
 */
internal fun readDoor(json: JSONObject): DoorView = DoorView(
    kind = DoorKind.from(json.str("kind")),
    keyHandle = json.reqStr("keyHandle"),
    createdAt = json.longOrNull("createdAt"),
    lastUsedAt = json.longOrNull("lastUsedAt"),
)
