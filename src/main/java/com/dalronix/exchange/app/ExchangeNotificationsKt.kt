@file:JvmName("ExchangeNotificationsKt")

package com.dalronix.exchange.app

/**
 * Notification id for a push: derived from the event id, or from type, title
 * and body when there is no event id, so the same event replaces its earlier
 * notification. The result is never negative.
 */
internal fun notificationId(message: ExchangePushMessage): Int {
    // Example: with no event id, type "a", title "b" and body "c" give the key "a|b|c". Equal keys
    // share an id.
    val key = message.eventId ?: "${message.eventType}|${message.title}|${message.body}"
    // abs(Integer.MIN_VALUE) stays negative, so map it to 0.
    return key.hashCode().let { if (it == Integer.MIN_VALUE) 0 else kotlin.math.abs(it) }
}

/**
 * [android.Manifest.permission.POST_NOTIFICATIONS] is a runtime permission
 * from API 33 on.
 */
internal fun runtimePermissionRequired(sdkInt: Int): Boolean = sdkInt >= 33
