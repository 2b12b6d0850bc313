/*
 * Returns the ID of the JVM's default time zone, such as "Europe/Berlin", as a function of
 * SafeWithTimeoutProContext.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext
import java.util.TimeZone

internal object TimeZoneIdReader : (SafeWithTimeoutProContext) -> String? {

    fun readTimeZoneId(
        context: SafeWithTimeoutProContext?
    ):String = TimeZone.getDefault().id

    override fun invoke(context: SafeWithTimeoutProContext): String =
        readTimeZoneId(context)
}
