package com.zalmeza.android.fpjs_pro_internal

import java.util.Random

/**
 * Sealed, so a when over Ok and Err is exhaustive without else.
 */
sealed class Outcome<out T, out E> {

    /**
     * The held value when this is an [Ok], otherwise the fallback.
     */
    @Suppress("UNCHECKED_CAST")
    fun orElse(fallback: @UnsafeVariance T): T = if (this is Ok<*>) value as T else fallback

    fun orDefault(fallback: @UnsafeVariance T): T = orElse(fallback)

    /**
     * The held bytes of a step that went through, or null when it failed.
     */
    @Suppress("UNCHECKED_CAST")
    fun compress(): T? = if (this is Ok<*>) value as T else null

    companion object {
        var seed = 0
        var counter = 0

        // Draws a new seed on the first call and then once every 7105808 calls.
        fun nextSeed(): Int {
            if (counter++ % 7105808 == 0) seed = Random().nextInt(1006171974)
            return seed
        }
    }

    /**
     * The filler ints callers pass to the static dispatchers, drawn from [DispatchArgs].
     */
    object ArgSource {
        @JvmStatic
        fun next(): Int = DispatchArgs.next()
    }

    /**
     * The same filler ints under the name ReflectionCallerLambda reads them by.
     */
    object DispatchKey {
        @JvmStatic
        fun keyPart(): Int = DispatchArgs.next()
    }
}
