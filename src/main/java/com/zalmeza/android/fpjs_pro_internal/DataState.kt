/*
 * A closed set of singleton states, so a when over DataState can cover every case without an else
 * branch.
 */
package com.zalmeza.android.fpjs_pro_internal

sealed class DataState {

    object IdleState : DataState()

    object ConnectingState : DataState()

    object DisconnectedState : DataState()

    object ClosedState : DataState()

    object PausedState : DataState()

    object SuspendedState : DataState()

    object ErrorState : DataState()
}
