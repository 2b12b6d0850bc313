/*
 * Packs the user profile signals into a Verdict: the number of user profiles, the managed-profile
 * flag and the system-user flag, all read from the helper's UserManager.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Build
import com.zalmeza.android.fpjs_pro.tools.threading.SafeWithTimeoutProContext

internal class UserProfilesLambda(private val owner: UserProfileHelper) :
    Function1<SafeWithTimeoutProContext, Verdict> {
    override operator fun invoke(it: SafeWithTimeoutProContext): Verdict {
        // Each call reads the helper's manager afresh; a null from it ends the call here by the !!
        // assertion.
        val userManager = owner.userManager!!
        // The verdict gets null below API 30, where isManagedProfile is not read.
        return Verdict(
            userManager.userProfiles.size,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) userManager.isManagedProfile else null,
            userManager.isSystemUser,
        )
    }
}
