package com.zalmeza.android.fpjs_pro_internal

/**
 * Source of the filler ints the callers pass to the static dispatchers: a counter that goes up by
 * one on each call.
 */
internal object DispatchArgs {
    private var counter = 0

    @JvmStatic
    fun next(): Int = counter++
}

/** Other names the callers give [DispatchArgs]. */
internal typealias CameraDispatchArgs = DispatchArgs
internal typealias InputDispatchArgs = DispatchArgs
internal typealias DispatchOperand = DispatchArgs
