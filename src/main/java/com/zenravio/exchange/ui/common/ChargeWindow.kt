package com.zenravio.exchange.ui.common

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Tells [ChargeWatch] which screens are shown, and puts [ChargeWindowActivity] over this app's
 * screens while a filed charge waits.
 */
object ChargeWindow {
    private var installed = false

    fun install(
        app: Application,
        watch: ChargeWatch = ChargeWatch.shared,
    ) {
        // A second install returns here, so screens are never counted twice.
        if (installed) return
        installed = true

        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityStarted(activity: Activity) = watch.screenStarted()

            override fun onActivityStopped(activity: Activity) = watch.screenStopped()

            /** A screen coming to the front while a charge waits is covered. */
            override fun onActivityResumed(activity: Activity) = cover(activity, watch.hold.value)

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) = Unit
        })

        // A charge filed or found while a screen is up covers that screen at once. The scope is
        // never cancelled, so collection lasts as long as the process.
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
            watch.hold.collect { hold -> SessionWatch.resumedNow()?.let { cover(it, hold) } }
        }
    }

    /** Opens the window over [activity] when [hold] waits and the window may cover it. */
    private fun cover(activity: Activity, hold: ChargeHold) {
        if (hold !is ChargeHold.Waiting) return
        // The window itself, the sign-in screens and the notices are never covered, and neither
        // is any screen while a notice is up.
        if (!chargeWindowCovers(activity.javaClass.name, SignedOutNotice.isUp || SuspendedNotice.isUp)) return
        activity.startActivity(Intent(activity, ChargeWindowActivity::class.java))
    }
}
