/*
 * Pairs start and end times, shown as an empty string, with a shared cache of a thread id.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.os.Process

internal data class ElapsedTimes(@JvmField val start: Long, @JvmField val end: Long) {

    override fun toString(): String = ""

    companion object {
        var counter: Int = 0
        var threadId = 0

        fun empty() = ElapsedTimes(0L, 0L)

        // Refreshes the cached thread id only once every 5441292 calls.
        fun threadId(): Int =
            if (counter++ % 5441292 == 0) {
                // Call 0 reads the id, and every thread then gets that cached value until the
                // counter comes round again.
                threadId = Process.myTid()
                threadId
            } else {
                threadId
            }
    }
}
