package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.raw_signal_providers.file_timestamps.FileTimestamps

/**
 * Reads a file's access, modify and change times through the native bridge.
 */
internal class FileInfoReader(private val bridge: NativeBridge) {

    // Any Throwable from the native call becomes an Err.
    fun readTimestamps(path: String): Outcome<FileTimestamps, Throwable> =
        runCatching { bridge.setPivotYN16904(path) }.let(ResultConverter::wrap)

    companion object {
        /**
         * Runs the handler the opcode names on args[0], the reader: 410229080 reads the timestamps
         * of args[1], the path. The other ints pick nothing.
         */
        @JvmStatic
        fun dispatch(a: Int, b: Int, opcode: Int, c: Int, args: Array<Any?>, d: Int, e: Int): Any? {
            val reader = args[0] as FileInfoReader
            return when (opcode) {
                410229080 -> reader.readTimestamps(args[1] as String)
                else -> throw IllegalArgumentException("Unknown opcode $opcode")
            }
        }
    }
}
