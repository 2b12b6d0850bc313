/*
 * Builds filesystem statistics for the app's external cache directory and gives null when storage
 * is unmounted, the directory is missing or unreadable, or a step throws. invoke calls
 * getExternalStatFs directly, so every call checks the storage state again. A nested object keeps
 * a shared elapsed-realtime cache that refreshes on the first call and every 5368529th call after
 * that.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import java.io.File

internal class ExternalStatFsProvider(private val context: Context) : () -> StatFs? {

    override fun invoke(): StatFs? = getExternalStatFs()

    object TimeProvider {
        private var elapsedRealtimeCalls = 0
        private var cachedElapsedRealtime = 0

        /** Returns the cached elapsed realtime, refreshed once every 5368529 calls. */
        fun elapsedRealtime(): Int {
            if (elapsedRealtimeCalls++ % 5368529 == 0) {
                cachedElapsedRealtime = SystemClock.elapsedRealtime().toInt()
            }
            return cachedElapsedRealtime
        }
    }

    private fun getExternalStatFs(): StatFs? {
        val externalStorageState = Environment.getExternalStorageState()
        if (externalStorageState != Environment.MEDIA_MOUNTED && externalStorageState != Environment.MEDIA_MOUNTED_READ_ONLY) {
            return null
        }

        // A throwable from the lookup is handled the same way as a missing directory.
        val externalStorage: File? = try {
            context.externalCacheDir
        } catch (throwable: Throwable) {
            null
        }

        if (externalStorage == null || !externalStorage.exists() || !externalStorage.canRead()) {
            return null
        }

        return try {
            StatFs(externalStorage.absolutePath)
        } catch (throwable: Throwable) {
            null
        }
    }
}
