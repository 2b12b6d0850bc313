/*
 * Supplies a file's text as a no-argument String function, reading the path from Constants.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.File
import kotlin.io.readBytes
import kotlin.text.Charsets

internal object FileContentReader : () -> String {

    fun readContent(): String {
        // Reads the whole file into memory, decodes it as UTF-8 and strips surrounding whitespace;
        // a missing file throws.
        return File(Constants.ReaderFilePath.value()).readBytes().toString(Charsets.UTF_8).trim()
    }

    override fun invoke(): String {
        return readContent()
    }

}
