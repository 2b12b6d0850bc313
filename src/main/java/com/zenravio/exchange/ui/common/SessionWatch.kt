package com.zenravio.exchange.ui.common

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.zenravio.exchange.R
import com.zenravio.exchange.api.ExchangeEvents
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.pin.PinActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Watches the activity lifecycle and the session's events, and sends the
 * person to sign-in, the PIN lock or a notice when the session goes.
 * Keeps track of the resumed activity so the notices land on it.
 */
object SessionWatch {
    private var installed = false
    internal var resumed: Activity? = null

    fun install(
        app: Application,
        events: ExchangeEvents = ExchangeEvents.shared,
    ) {
        // A second install returns here, so the callbacks and collector are never registered
        // twice, which would open sign-in or raise notices twice per event.
        if (installed) return
        installed = true

        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityResumed(activity: Activity) {
                resumed = activity
                SignedOutNotice.onResumed(app, activity)
                SuspendedNotice.onResumed(app, activity)
            }

            override fun onActivityPaused(activity: Activity) {
                // Compared by identity so that a late pause or destroy of an older screen never
                // clears the screen resumed after it.
                if (resumed === activity) resumed = null
            }

            /** Tells the halt watch when the app is shown or hidden. */
            override fun onActivityStarted(activity: Activity) = HaltWatch.shared.appShown()

            override fun onActivityStopped(activity: Activity) = HaltWatch.shared.appHidden()

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val name = activity.javaClass.name
                // Only this app's screens, created with no token and not exempt, are replaced.
                if (!needsSignIn(name, ExchangeSession.token() != null)) return

                ExchangeSession.claimAbsent()
                // The PIN lock is used when it can unlock; otherwise the sign-in screen opens.
                app.startActivity(
                    if (PinActivity.shouldUnlock()) PinActivity.unlock(app)
                    else signIn(app),
                )
                // Finished so that it never stays behind the sign-in or PIN screen.
                activity.finish()
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (resumed === activity) resumed = null
            }
        })

        // Main.immediate keeps event handling on the main thread, where the lifecycle callbacks
        // set resumed. The scope is never cancelled, so collection lasts as long as the process.
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
            events.events.collect { event ->
                val onScreen = resumed?.javaClass?.simpleName
                // A null move skips only this event; collection goes on.
                when (sessionMove(event, onScreen) ?: return@collect) {
                    SessionMove.SignIn -> app.startActivity(signIn(app))
                    SessionMove.SignedOut -> SignedOutNotice.raise(app, resumed)
                    SessionMove.Suspended ->
                        // The signed-out notice takes precedence over the suspended one
                        if (!SignedOutNotice.isUp) SuspendedNotice.raise(app, resumed)
                }
            }
        }
    }

    /** The activity currently resumed, if any. */
    fun resumedNow(): Activity? = resumed

    /** Intent to the sign-in screen, carrying the session-expired message. */
    internal fun signIn(app: Application): Intent =
        LoginActivity.alone(
            app,
            app.getString(R.string.error_session_expired),
        )
}
