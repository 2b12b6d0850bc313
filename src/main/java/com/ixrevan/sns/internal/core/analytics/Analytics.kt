package com.ixrevan.sns.internal.core.analytics

import com.ixrevan.sns.internal.log.Loggers
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The flow's analytics events, kept in order for the session and logged.
 */
internal object Analytics {

    data class Event(val screen: Screen, val name: String, val payload: Map<String, Any>)

    val events = CopyOnWriteArrayList<Event>()

    fun record(event: Event) {
        events += event
        Loggers.getLogger().d("Analytics", event.toString())
    }
}

/**
 * A tap on control in screen, for the doc set being captured.
 */
internal fun Analytics.track(screen: Screen, idDocSetType: String, control: Control) {
    record(Analytics.Event(screen, "userAction", mapOf("control" to control.value, "idDocSetType" to idDocSetType)))
}

/**
 * A screen's own event with its payload.
 */
internal fun Screen.trackEvent(payload: Map<String, Any>) {
    Analytics.record(Analytics.Event(this, "screenEvent", payload))
}
