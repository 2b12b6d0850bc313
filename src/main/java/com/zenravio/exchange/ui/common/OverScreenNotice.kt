package com.zenravio.exchange.ui.common

import android.app.Activity
import android.app.Application
import android.content.Intent

/**
 * Small wrapper around [PopupGate]: owns the gate and starts the notice's
 * [screen] whenever the gate says it should be shown.
 */
open class OverScreenNotice(private val screen: Class<out Activity>) {
    private val gate = PopupGate()

    val isUp get() = gate.up

    /** Asks for the notice to be up; shows it if the gate allows. */
    fun raise(app: Application, resumed: Activity?) {
        // The gate is told only whether any activity is in front.
        if (gate.raise(resumed != null)) show(app)
    }

    /** An activity came to the front; tells the gate whether it is the notice's own screen. */
    fun onResumed(app: Application, activity: Activity) {
        if (gate.resumed(screen.isInstance(activity))) show(app)
    }

    /** Holds the notice back until [release]. */
    fun hold() = gate.hold()

    /** Lets the notice up again; shows it over the resumed activity if the gate allows. */
    fun release(resumed: Activity?) {
        // This gets null when nothing is resumed; the shown notice uses the resumed activity's
        // application.
        if (gate.release(resumed?.let { screen.isInstance(it) })) show(resumed!!.application)
    }

    /** The notice was closed. */
    fun closed() = gate.closed()

    private fun show(app: Application) {
        // Starting from an Application context, not an Activity, needs FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(Intent(app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
