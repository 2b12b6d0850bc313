/*
 * Immutable value holding one parsed push notification's type, texts and optional event id.
 */
package com.dalronix.exchange.app

data class ExchangePushMessage(
    val eventType: String,
    val title: String,
    val body: String,
    val eventId: String?,
)
