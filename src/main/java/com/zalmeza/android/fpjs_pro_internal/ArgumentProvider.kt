/*
 * Inflates a raw-deflate byte array each time the object is invoked as a function. The companion
 * separately caches a thread id that is re-read from the OS only once per 8059665 calls.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.ByteArrayInputStream
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream

internal class ArgumentProvider(private val bytes: ByteArray) : () -> ByteArray {
    companion object {

        // Queries the thread id only on every 8059665th call.
        @JvmStatic
        fun threadId(): Int {
            // The post-increment means counts 0, 8059665, 16119330 and so on refresh the value, so
            // the very first call always queries.
            if ((threadIdCallCount++) % 8059665 != 0) {
                return cachedThreadIdValue
            }
            cachedThreadIdValue = android.os.Process.myTid()
            return cachedThreadIdValue
        }

        @JvmField
        var threadIdCallCount = 0

        @JvmField
        var cachedThreadIdValue = 0
    }

    override fun invoke(): ByteArray {
        return inflate()
    }

    fun inflate(): ByteArray {
        // Passing true expects raw deflate data with no zlib header or checksum, the same format
        // DeflateTask produces.
        val inflater = Inflater(true)
        try {
            return InflaterInputStream(ByteArrayInputStream(bytes), inflater).use {
                it.readBytes()
            }
        } finally {
            // This releases the native inflater memory whether reading succeeded or threw.
            inflater.end()
        }
    }
}
