/*
 * Reads a file named fileName inside the owner's directoryPath. It returns Err holding a new
 * FileNotFoundException if the file is absent, and Ok holding all of its bytes otherwise.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.File
import java.io.FileNotFoundException

internal class FileReadLambda(
    private val owner: FileStorage,
    private val fileName: String,
) : Function0<Outcome<ByteArray, FileNotFoundException>> {
    override operator fun invoke(): Outcome<ByteArray, FileNotFoundException> {
        val file = File(owner.directoryPath!! + "/" + fileName)
        // The existence check turns a missing file into an Err result instead of letting readBytes
        // throw.
        if (!file.exists()) {
            return Err(FileNotFoundException())
        }
        return Ok(file.readBytes())
    }
}
