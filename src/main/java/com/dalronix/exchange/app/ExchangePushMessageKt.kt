/*
 * Turns a raw push data map into an ExchangePushMessage, taking map values before the fallback
 * texts and returning null when neither title nor body survives cleaning.
 */
@file:JvmName("ExchangePushMessageKt")

package com.dalronix.exchange.app

fun parseExchangePush(
    data: Map<String, String>,
    fallbackTitle: String? = null,
    fallbackBody: String? = null,
): ExchangePushMessage? {
    val title = clean(data[KEY_TITLE]) ?: clean(fallbackTitle)
    val body = clean(data[KEY_BODY]) ?: clean(fallbackBody)
    if (title == null && body == null) return null
    // If only a body exists, it becomes the title and the body is left empty; for example, title "
    // " and body "Hi" give title "Hi" and body "".
    return ExchangePushMessage(
        eventType = clean(data[KEY_TYPE]).orEmpty(),
        title = title ?: body!!,
        body = if (title != null && body != null) body else "",
        eventId = clean(data[KEY_EVENT_ID]),
    )
}

/**
 * Blank or whitespace-only values count as absent; any kept text is trimmed and cut to MAX_TEXT
 * characters.
 */
private fun clean(raw: String?): String? =
    raw?.trim()?.takeIf { it.isNotEmpty() }
        ?.take(MAX_TEXT)

private const val KEY_TYPE = "eventType"

private const val KEY_TITLE = "title"

private const val KEY_BODY = "body"

private const val KEY_EVENT_ID = "eventId"

private const val MAX_TEXT = 200
