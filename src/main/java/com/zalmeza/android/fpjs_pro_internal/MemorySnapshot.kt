/*
 * Builds a map of memory and storage figures each time it is invoked. Available memory, the
 * low-memory flag and the threshold come from the provider's MemoryInfo. Free bytes on the system
 * root and on external storage are added too, each guarded so a failure stores null instead of
 * throwing.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Environment
import android.os.StatFs

internal class MemorySnapshot(
    private val deviceInfo: MemoryProvider
) : () -> Map<String, Any?> {

    override fun invoke(): Map<String, Any?> = memoryMap()

    private fun memoryMap(): Map<String, Any?> = buildMap {
        put(ControlSlots.AvailMemKey.key, deviceInfo.memoryInfo.availMem)
        put(ControlSlots.LowMemoryKey.key, deviceInfo.memoryInfo.lowMemory)
        put(ControlSlots.ThresholdKey.key, deviceInfo.memoryInfo.threshold)

        put(ControlSlots.RootFreeKey.key, runCatching {
            val statFs = StatFs(Environment.getRootDirectory().getAbsolutePath())
            statFs.getAvailableBytes()
        }.getOrNull())

        put(ControlSlots.ExternalStorageKey.key, externalFreeBytes())
    }

    /**
     * Gives null unless external storage is mounted, read-write or read-only, and the cache
     * directory exists and is readable; any exception also gives null.
     */
    private fun externalFreeBytes(): Long? = runCatching {
        val state = Environment.getExternalStorageState()
        if (state != Environment.MEDIA_MOUNTED && state != Environment.MEDIA_MOUNTED_READ_ONLY) {
            null
        } else {
            val externalDir = runCatching { deviceInfo.context.externalCacheDir }.getOrNull()
            if (externalDir != null && externalDir.exists() && externalDir.canRead()) {
                StatFs(externalDir.getAbsolutePath()).getAvailableBytes()
            } else {
                null
            }
        }
    }.getOrNull()
}
