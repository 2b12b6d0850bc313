package com.zalmeza.android.fpjs_pro_internal

/**
 * A probe of the process: the elapsed CPU time [ProbeCounter] caches and re-reads.
 */
internal object Reporter {
    fun probe(): Int = ProbeCounter.cpuTime()
}
