package com.zalmeza.android.fpjs_pro_internal

import android.app.ActivityManager
import android.content.Context

/**
 * Holds the context whose ActivityManager the device configuration signals read, looked up again
 * on each call.
 */
internal class ActivityManagerHolder(private val context: Context) {

    companion object {
        // The ActivityManager service of the holder's context; a missing service throws from
        // ActivityManagerProvider.
        @JvmStatic
        fun activityManager(holder: ActivityManagerHolder): ActivityManager? {
            return ActivityManagerProvider(holder.context)()
        }
    }
}
