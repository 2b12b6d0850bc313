package com.zalmeza.android.fpjs_pro_internal

/**
 * Any dataState outside -1..5, or a null manager, makes invoke throw rather than return.
 */
internal class TelephonyProviderLambda4(private val owner: TelephonyProvider) :
    Function0<DataState> {
    // Maps the TelephonyManager.DATA_* values (-1..5) to their DataState.
    override operator fun invoke(): DataState = when (owner.telephonyManager!!.dataState) {
        -1 -> DataState.Unknown
        0 -> DataState.Disconnected
        1 -> DataState.Connecting
        2 -> DataState.Connected
        3 -> DataState.Suspended
        4 -> DataState.Disconnecting
        5 -> DataState.HandoverInProgress
        else -> throw Exception()
    }
}
