/*
 * Posts system notifications for parsed push messages on one shared channel. ensureChannel has to
 * run before show, because a post to a channel that does not exist is not displayed. show checks
 * the permission and the app's notification switch, then builds a notification whose tap reopens
 * the launch activity. It posts under the id from notificationId. A repeat of the same event
 * therefore replaces its earlier notification, while a different event gets its own notification
 * and its own tap intent.
 */
package com.dalronix.exchange.app

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.zenravio.exchange.R

object ExchangeNotifications {
    /**
     * show posts to this id, so it must stay equal to the id ensureChannel registers.
     */
    const val CHANNEL_ID = "exchange_general"

    private const val TAG = "ExchangePush"

    /** Creates the general notification channel; safe to call on every start. */
    fun ensureChannel(context: Context) {
        // If the service is unavailable, no channel is created and the method returns silently.
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.push_channel_general),
                NotificationManager.IMPORTANCE_DEFAULT,
            )
        )
    }

    /**
     * Posts the notification. Returns false when the permission is missing,
     * notifications are switched off, or posting fails.
     */
    fun show(context: Context, message: ExchangePushMessage): Boolean {
        // Below API 33 permissionGranted is true without any lookup; from 33 on POST_NOTIFICATIONS
        // must have been granted.
        if (!permissionGranted(context)) {
            Log.i(TAG, "push: not shown — notification permission refused")
            return false
        }
        val manager = NotificationManagerCompat.from(context)
        // This covers the user switching off the app's notifications in system settings, which the
        // permission check alone does not detect.
        if (!manager.areNotificationsEnabled()) {
            Log.i(TAG, "push: not shown — notifications are switched off")
            return false
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(message.title)
            .setContentText(message.body)
            .setAutoCancel(true)
            .setContentIntent(mainEntry(context, message))
            .build()
        // Any exception thrown by notify is turned into a false result instead of propagating to
        // the messaging service.
        return runCatching { manager.notify(notificationId(message), notification) }.isSuccess
    }

    /** Tapping the notification opens the app's launch activity with the event as extras. */
    private fun mainEntry(context: Context, message: ExchangePushMessage): PendingIntent? {
        // This is null when the package has no launcher activity; the notification then has no tap
        // action.
        val launch = context.packageManager
            .getLaunchIntentForPackage(context.packageName) ?: return null
        val tap = launch
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ?.putExtra("eventType", message.eventType)
            ?.putExtra("title", message.title)
            ?.putExtra("body", message.body)
            ?.putExtra("eventId", message.eventId)
            ?: return null
        // Extras do not count when Android matches PendingIntents, so reusing notificationId as
        // the request code keeps events apart. FLAG_UPDATE_CURRENT refreshes the extras when the
        // same event arrives again. FLAG_IMMUTABLE is required from API 31 on.
        return PendingIntent.getActivity(
            context,
            notificationId(message),
            tap,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    fun permissionGranted(context: Context): Boolean =
        !runtimePermissionRequired(Build.VERSION.SDK_INT) ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED

    @Suppress("unused")
    fun permissionMustBeAsked(context: Context): Boolean =
        !permissionGranted(context)
}
