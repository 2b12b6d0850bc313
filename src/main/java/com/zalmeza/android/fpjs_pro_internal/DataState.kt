package com.zalmeza.android.fpjs_pro_internal

/**
 * Sealed, so a when over these states needs no else branch.
 */
sealed class DataState {

    object IdleState : DataState()

    object ConnectingState : DataState()

    object DisconnectedState : DataState()

    object ActiveState : DataState()

    object ClosingState : DataState()

    object SuspendedState : DataState()

    object FailedState : DataState()
}
