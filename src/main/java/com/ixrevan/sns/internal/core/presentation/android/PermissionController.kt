package com.ixrevan.sns.internal.core.presentation.android

import com.ixrevan.sns.internal.core.presentation.common.StateController

/**
 * The permission request of a screen as state, so it survives the system dialog.
 */
internal class PermissionController : StateController<PermissionController.State>(Idle) {

    sealed interface State

    object Idle : State

    /**
     * Not a data class: every request is a new state, even for the same permissions.
     */
    class Request(
        val permissions: Set<Permission>,
        val isRequested: Boolean,
        val shouldTrack: Boolean,
    ) : State

    fun reset() {
        setState(Idle)
    }

    /**
     * The first request for permissions, tracked.
     */
    fun showRationale(permissions: Set<Permission>) {
        setState(Request(permissions, isRequested = false, shouldTrack = true))
    }

    fun requestPermissions(permissions: Set<Permission>, isRequested: Boolean) {
        setState(Request(permissions, isRequested, shouldTrack = false))
    }
}
