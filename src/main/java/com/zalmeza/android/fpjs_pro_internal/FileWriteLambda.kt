/*
 * Writes bytes to fileName inside the owner's directoryPath, after passing that path to
 * FileStorage.prepareDirectory. It creates the file if it is missing.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.File

internal class FileWriteLambda(
    private val owner: FileStorage,
    private val fileName: String,
    private val bytes: ByteArray,
) : Function0<Unit> {
    override operator fun invoke() {
        FileStorage.prepareDirectory(owner.directoryPath!!)
        val file = File(owner.directoryPath + "/" + fileName)
        if (!file.exists()) {
            file.createNewFile()
        }
        // writeBytes truncates the file first, so earlier content is replaced, not appended to.
        file.writeBytes(bytes)
    }
}
