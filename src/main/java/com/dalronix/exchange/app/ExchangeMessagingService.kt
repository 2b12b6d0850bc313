package com.dalronix.exchange.app

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zenravio.exchange.data.AppFront
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PushNotice
import com.zenravio.exchange.data.PushTokens

class ExchangeMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        PushTokens.onToken(token)
        PushTokens.registerInBackground()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val notification = message.notification
        // Title and body are null for data-only messages; a null result means the payload can't be
        // used.
        val parsed = parseExchangePush(
            data = data,
            fallbackTitle = notification?.title,
            fallbackBody = message.notification?.body,
        )
        if (parsed == null) {
            Log.i(TAG, "push: unusable payload, dropped")
            return
        }

        // Counted for every usable push, whether it becomes a popup or a system notification.
        PushNotice.received(parsed.eventType)

        // In the foreground with a signed-in user, show the notice inside the
        // app instead of posting a system notification.
        if (inAppPopup(
                front = AppFront.isFront(),
                signedIn = ExchangeSession.token() != null,
                eventType = parsed.eventType,
            )
        ) {
            PushNotice.arrived(parsed.eventType, parsed.title, parsed.body, parsed.eventId)
            Log.i(TAG, "push: received type=${typeForLog(parsed.eventType)} popup in app")
        } else {
            // shown is false when permission is missing, notifications are off or posting fails;
            // the push is not kept after that.
            val shown = ExchangeNotifications.show(this, parsed)
            Log.i(TAG, "push: received type=${typeForLog(parsed.eventType)} shown=$shown")
        }
    }

    companion object {
        const val TAG = "ExchangePush"

        /**
         * True when the push should be shown as an in-app popup: the app is in
         * front, a user is signed in and the event type is one that
         * [PushNotice.showsInApp] allows.
         */
        fun inAppPopup(front: Boolean, signedIn: Boolean, eventType: String): Boolean =
            front && signedIn && PushNotice.showsInApp(eventType)

        /** Log-safe form of an event type: at most 32 characters, anything
         * other than letters, digits and '_' replaced by '.'. */
        fun typeForLog(raw: String): String {
            // An empty type logs as "(none)" rather than as an empty field.
            if (raw.isEmpty()) return "(none)"
            // Example: "order.filled/x" logs as "order.filled.x", and a 40-character type keeps
            // only its first 32 characters.
            return raw.take(32).map { if (it.isLetterOrDigit() || it == '_') it else '.' }.joinToString("")
        }
    }
}
