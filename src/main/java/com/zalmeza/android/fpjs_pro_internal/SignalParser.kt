/*
 * Scans a string for every match of a regex, turns each match into a NameValue, and hands the
 * resulting Result to ResultConverter.wrap to build an Outcome.
 */
package com.zalmeza.android.fpjs_pro_internal

import kotlin.text.MatchResult

object SignalParser {
    @JvmStatic
    fun parse(value: String): Outcome<List<NameValue>, Throwable> = runCatching {
        // Any exception while building or running the regex is caught by runCatching. Matches that
        // fail conversion become null and are dropped by mapNotNull.
        ControlSlots.Kestrel.pattern().toRegex().findAll(value).map { it.destructured }.mapNotNull { toNameValue(it) }
            .toList()
    }.let(ResultConverter::wrap)

    /**
     * Groups 1 and 2 become the name and value. If indexing a group throws, the result is null
     * instead of an exception.
     */
    private fun toNameValue(result: MatchResult.Destructured) = runCatching {
        NameValue(
            name = result.match.groupValues[1],
            value = result.match.groupValues[2]
        )
    }.getOrDefault(null)

}
