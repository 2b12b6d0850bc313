package com.dalronix.exchange.app

import android.app.Application
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.zenravio.exchange.api.AppLanguage
import com.zenravio.exchange.data.AppFront
import com.zenravio.exchange.data.AutoSignIn
import com.zenravio.exchange.data.DeviceIds
import com.zenravio.exchange.data.OldSignInData
import com.zenravio.exchange.data.OtpAuto
import com.zenravio.exchange.data.PhoneDoors
import com.zenravio.exchange.data.PushTokens
import com.zenravio.exchange.ui.common.ChargeWindow
import com.zenravio.exchange.ui.common.HaltWatch
import com.zenravio.exchange.ui.common.SessionWatch

/**
 * onCreate runs once per process before any activity or service is created, so everything
 * installed here is in place before ExchangeMessagingService handles a push.
 */
class ExchangeApplication : Application() {

    private companion object {
        const val TAG = "ExchangePush"
    }

    override fun onCreate() {
        super.onCreate()

        registerActivityLifecycleCallbacks(SecureScreens)

        // The channel must exist before any notification is posted;
        // creating it again is harmless.
        ExchangeNotifications.ensureChannel(this)

        AppLanguage.install(this)
        SessionWatch.install(this)
        // Touch the shared instance so it is created at start.
        HaltWatch.shared
        ChargeWindow.install(this)
        AppFront.install(this)

        OldSignInData.wipe(this)

        PhoneDoors.install(this)

        AutoSignIn.install(this)

        DeviceIds.install(this)

        OtpAuto.install(this)

        // The token is only passed to PushTokens.onToken here; unlike onNewToken,
        // registerInBackground is not called. A failure is only logged, and onNewToken still
        // delivers a token later. The default FirebaseApp is read from the google-services strings;
        // where the init provider already made it, the same instance is returned.
        FirebaseApp.initializeApp(this)
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token -> PushTokens.onToken(token) }
            .addOnFailureListener { Log.i(TAG, "push token: unavailable at start") }
    }
}
