package com.zalmeza.android.fpjs_pro_internal

import java.security.MessageDigest
import kotlin.collections.sum
import kotlin.ranges.IntRange

/**
 * String-based hash to integer index hasher.
 * Deterministically and safely converts an input string to a number within given range
 *
 * @param totalRange range the result is mapped into, must not be empty
 * @param input string to hash
 * @return Output pipeline of a string input: hashing with given algorithm -> reducing to integer -> mapping to a given total range; the first value of the range on failure
 */
internal fun hashToIndex(totalRange: IntRange, input: String): Int {
    return runCatching {
        // An empty range fails here, so the fallback totalRange.first is returned.
        require(totalRange.isEmpty().not())
        // Digest bytes are signed; Kotlin mod keeps the sign of the divisor, so the result stays
        // in range: 10..19, sum -37 gives -37 mod 10 = 3, then 13.
        MessageDigest
            .getInstance(ControlSlots.ControlSlot20.algorithm())
            .digest(input.toByteArray())
            .sum()
            .mod(if (totalRange.isEmpty()) 0 else totalRange.last - totalRange.first + 1)
            .plus(totalRange.first)
    }.getOrDefault(totalRange.first)
}
