package com.zenravio.exchange.data

/** The single in-memory refresh-key holder; see [RefreshKeyHolder]. */
object RefreshKeys {
    /**
     * The default SessionRenewer reads this instance, so a key kept here is the one renewal uses.
     */
    val current = RefreshKeyHolder()
}
