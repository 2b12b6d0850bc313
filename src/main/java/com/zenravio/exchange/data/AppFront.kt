package com.zenravio.exchange.data

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicInteger

/**
 * Whether the app is in front: at least one of its activities is started (visible). Counted from
 * the activity lifecycle, so a push can tell an in-app notice from a system notification.
 */
object AppFront {
    private val started = AtomicInteger(0)

    @Volatile
    private var installed = false

    /** Safe to call more than once; the callbacks are registered only the first time. */
    fun install(app: Application) {
        if (installed) return
        installed = true
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                started.incrementAndGet()
            }

            // Started and stopped come in pairs, so the count returns to zero once the last
            // screen leaves the foreground.
            override fun onActivityStopped(activity: Activity) {
                started.decrementAndGet()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

            override fun onActivityResumed(activity: Activity) = Unit

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /** True while any activity of the app is started. False before [install]. */
    fun isFront(): Boolean = started.get() > 0
}
