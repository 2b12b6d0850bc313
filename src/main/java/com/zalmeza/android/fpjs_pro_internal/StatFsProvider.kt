package com.zalmeza.android.fpjs_pro_internal

import android.os.Environment
import android.os.StatFs

/**
 * A utility class that provides a function to get a [StatFs] instance for the device's root directory,
 * or null if it cannot be created.
 */
internal object StatFsProvider : () -> StatFs? {

    override fun invoke(): StatFs? {
        return try {
            StatFs(Environment.getRootDirectory().absolutePath)
        } catch (t: Throwable) {
            null
        }
    }

}
