package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.net.ConnectivityManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

/**
 * Holds the context the VPN check reads: the context itself for the permission test and its
 * ConnectivityManager. A check that may not look fails with [Reason.Denied].
 */
internal class CheckKind(private val context: Context) {

    sealed class Reason {
        object Denied : Reason()
    }

    companion object {
        @JvmStatic
        fun getContext(checkKind: CheckKind): Context = checkKind.context

        // The ConnectivityManager service of the check's context; a context without one throws.
        @JvmStatic
        fun getConnectivityManager(checkKind: CheckKind): ConnectivityManager =
            ConnectivityManagerSource(checkKind.context)(SafeWithTimeoutProContext)!!
    }
}
