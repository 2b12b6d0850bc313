package com.zalmeza.android.fpjs_pro_internal

/**
 * Any dataState outside -1..5, or a null manager, makes invoke throw rather than return.
 */
internal class DataStateLambda(private val owner: TelephonyProvider) :
    Function0<DataState> {
    // Maps the TelephonyManager.DATA_* values (-1..5) to their DataState.
    override operator fun invoke(): DataState = when (owner.telephonyManager!!.dataState) {
        -1 -> DataState.IdleState
        0 -> DataState.DisconnectedState
        1 -> DataState.ConnectingState
        2 -> DataState.ClosedState
        3 -> DataState.SuspendedState
        4 -> DataState.PausedState
        5 -> DataState.ErrorState
        else -> throw Exception()
    }
}
