package com.zalmeza.android.fpjs_pro_internal

/**
 * Source of the filler ints the callers pass to LocationSignalSource.dispatch: a counter that goes
 * up by one on each call.
 */
internal object ContextKeySource {
    private var counter = 0

    @JvmStatic
    fun nextKey(): Int = counter++
}
