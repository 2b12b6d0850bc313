/*
 * Names the two request methods as singleton objects of a sealed class, so when-branches over them
 * are exhaustive. The companion caches a random Int that is redrawn once per 9394687 calls.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.util.Random

internal sealed class HttpMethod {
    companion object {
        // Draws a new random value only on every 9394687th call.
        @JvmStatic
        fun nextRandomValue(): Int {
            if ((callCount++) % 9394687 != 0) {
                return cachedValue
            }
            // The bound is exclusive, so values run from 0 to 957092528.
            val random = Random().nextInt(957092529)
            cachedValue = random
            return cachedValue
        }

        @JvmField
        var callCount = 0

        @JvmField
        var cachedValue = 0
    }

    object Get : HttpMethod()
    object Post : HttpMethod()
}
