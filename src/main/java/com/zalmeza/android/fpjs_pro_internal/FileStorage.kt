package com.zalmeza.android.fpjs_pro_internal

import java.io.File

/**
 * Keeps the library's files in one directory, made on the first write.
 */
internal class FileStorage(val directoryPath: String?) {

    companion object {
        // Makes the directory and its missing parents; an existing directory is left as it is.
        fun prepareDirectory(path: String) {
            File(path).mkdirs()
        }
    }
}
