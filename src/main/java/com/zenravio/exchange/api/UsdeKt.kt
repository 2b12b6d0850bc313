/*
 * Reads JSON fields as exact Usde wire amounts; malformed text throws IllegalStateException
 * through error().
 */
@file:JvmName("UsdeKt")

package com.zenravio.exchange.api

import org.json.JSONObject

fun JSONObject.usde(name: String): Usde =
    Usde.parseWire(reqStr(this, name)) ?: error("bad amount $name")

fun JSONObject.usdeOrNull(name: String): Usde? {
    // When str gives null the result is null, but malformed text still throws.
    val raw = str(this, name) ?: return null
    return Usde.parseWire(raw) ?: error("bad amount $name")
}
