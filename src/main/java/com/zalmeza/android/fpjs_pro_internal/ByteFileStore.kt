/*
 * Contract for storing bytes under a file name. A failed read reports its status as either Missing
 * or Found.
 */
package com.zalmeza.android.fpjs_pro_internal

internal interface ByteFileStore {
    fun write(data: ByteArray, fileName: String): Outcome<Unit, Throwable>
    fun read(fileName: String): Outcome<ByteArray, Status>

    sealed class Status {
        object Missing : Status()
        object Found : Status()
    }
}
