/*
 * Returns the user system service from the application context; the hard cast throws if the
 * service is absent or of another type, unlike a safe cast.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.UserManager
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class UserManagerSource(private val appContext: Context) : (SafeWithTimeoutProContext) -> UserManager? {
    override fun invoke(context: SafeWithTimeoutProContext): UserManager {
        return appContext.getSystemService(Context.USER_SERVICE) as UserManager
    }
}
