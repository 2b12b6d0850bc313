/*
 * Returns the Int from the second pair only when the strings in both pairs are blank, and null
 * otherwise.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object ValueExtractor : (List<Pair<String, Int>>) -> Int? {
    override fun invoke(args: List<Pair<String, Int>>): Int? {
        return extractValue(args)
    }

    fun extractValue(args: List<Pair<String, Int>>): Int? {
        // Needs at least two pairs, or an IndexOutOfBoundsException is thrown. For example, ("
        // ",1),(" ",7) gives 7, while ("a",1),(" ",7) gives null.
        val key = args[0].first
        val (otherKey, value) = args[1]
        if (!key.isBlank()) return null
        if (otherKey.isBlank()) {
            return value
        }

        return null
    }
}
