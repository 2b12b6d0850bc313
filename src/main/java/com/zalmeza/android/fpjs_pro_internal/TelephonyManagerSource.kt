/*
 * Retrieves the telephony system service from the application context; the safe cast turns a
 * missing or mismatched service into null rather than an exception.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.telephony.TelephonyManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class TelephonyManagerSource(private val appContext: Context) : (SafeWithTimeoutProContext) -> TelephonyManager? {
    override fun invoke(context: SafeWithTimeoutProContext): TelephonyManager? {
        return appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }
}
