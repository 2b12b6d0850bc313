package com.zalmeza.android.fpjs_pro_internal

import android.location.Location

/**
 * Reads locations for the location tasks through its fetcher, the helper, and packs each read into
 * a [CachedLocation].
 */
internal class LocationCollector(val helper: LocationFetcher) {

    fun cache(location: Location?, label: String, index: Int): CachedLocation =
        CachedLocation(location, label, index)

    companion object {
        /**
         * Runs the handler the opcode names on args[0], the collector: -382559051 packs args[1],
         * the location, args[2], the label, and args[3], the index, into a CachedLocation. The
         * other ints pick nothing.
         */
        @JvmStatic
        fun dispatch(opcode: Int, args: Array<Any?>, a: Int, b: Int, c: Int, d: Int, e: Int): Any? {
            val collector = args[0] as LocationCollector
            return when (opcode) {
                -382559051 -> collector.cache(args[1] as Location?, args[2] as String, args[3] as Int)
                else -> throw IllegalArgumentException("Unknown opcode $opcode")
            }
        }
    }
}
