package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.UserManager

/**
 * The device's user state for the user profile signals: the [context]'s UserManager, or null
 * when it can't be had in time.
 */
internal class UserProfileHelper(val context: Context) {
    // Nothing is cached: each read asks the context again, through the guarded runner.
    val userManager: UserManager?
        get() = safeWithTimeout(block = UserManagerSource(context)).getOrNull()
}
