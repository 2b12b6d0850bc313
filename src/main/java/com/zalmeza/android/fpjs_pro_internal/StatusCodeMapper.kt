/*
 * Maps each DataState to a distinct integer code, 0 through 6.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StatusCodeMapper {

    fun mapToCode(state: DataState): Int {
        // There is no else branch, so adding a DataState fails to compile until it gets a code
        // here.
        return when (state) {
            DataState.IdleState -> 0
            DataState.DisconnectedState -> 1
            DataState.ConnectingState -> 2
            DataState.ClosedState -> 3
            DataState.SuspendedState -> 4
            DataState.PausedState -> 5
            DataState.ErrorState -> 6
        }
    }
}
