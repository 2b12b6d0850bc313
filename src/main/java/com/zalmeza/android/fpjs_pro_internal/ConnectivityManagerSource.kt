/*
 * Looks up the connectivity system service from the stored application context, yielding null
 * through the safe cast when the service is not a ConnectivityManager.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.net.ConnectivityManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class ConnectivityManagerSource(private val appContext: Context) : (SafeWithTimeoutProContext) -> ConnectivityManager? {
    override fun invoke(context: SafeWithTimeoutProContext): ConnectivityManager? {
        return appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }
}
