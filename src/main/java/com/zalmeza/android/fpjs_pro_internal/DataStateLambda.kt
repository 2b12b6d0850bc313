/*
 * Reads the mobile data connection state from the owner's TelephonyManager each time it is invoked
 * and returns the DataState this table assigns to it. A null manager throws NullPointerException
 * through the !!, and any code outside the seven listed constants throws a plain Exception.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.telephony.TelephonyManager

internal class DataStateLambda(private val owner: TelephonyProvider) :
    Function0<DataState> {
    // Maps the TelephonyManager.DATA_* values (-1..5) to their DataState.
    override operator fun invoke(): DataState = when (owner.telephonyManager!!.dataState) {
        TelephonyManager.DATA_UNKNOWN -> DataState.IdleState
        TelephonyManager.DATA_DISCONNECTED -> DataState.DisconnectedState
        TelephonyManager.DATA_CONNECTING -> DataState.ConnectingState
        TelephonyManager.DATA_CONNECTED -> DataState.ClosedState
        TelephonyManager.DATA_SUSPENDED -> DataState.SuspendedState
        TelephonyManager.DATA_DISCONNECTING -> DataState.PausedState
        TelephonyManager.DATA_HANDOVER_IN_PROGRESS -> DataState.ErrorState
        else -> throw Exception()
    }
}
