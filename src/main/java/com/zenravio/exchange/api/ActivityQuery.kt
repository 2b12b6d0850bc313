package com.zenravio.exchange.api

/**
 * Activity query filters. Every field is optional; [tz] is passed as the `tz`
 * query param.
 */
data class ActivityQuery(
    val from: String? = null,
    val to: String? = null,
    val side: String? = null,
    val memberId: Long? = null,
    val tz: String? = null,
) {
    /** The query params for this filter set; unset fields map to `null`. */
    internal fun params(): Map<String, String?> = mapOf(
        "from" to from,
        "to" to to,
        "side" to side,
        "memberId" to memberId?.toString(),
        "tz" to tz,
    )
}
