/*
 * Compresses a byte array with raw deflate at the default level when invoked, producing input that
 * ArgumentProvider can inflate.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.ByteArrayInputStream
import java.util.zip.Deflater
import java.util.zip.DeflaterInputStream

internal class DeflateTask(private val bytes: ByteArray) : () -> ByteArray {
    override fun invoke(): ByteArray {
        return deflate()
    }

    fun deflate(): ByteArray {
        val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)
        try {
            // The stream compresses as it is read, so readBytes returns the whole compressed
            // output.
            return DeflaterInputStream(ByteArrayInputStream(bytes), deflater).use {
                it.readBytes()
            }
        } finally {
            deflater.end()
        }
    }
}
