/*
 * Parses a trade side by its exact, case-sensitive name; null or unknown text throws
 * IllegalStateException.
 */
package com.zenravio.exchange.api

enum class Side {
    BUY, SELL;
    companion object {
        fun from(raw: String?): Side =
            entries.firstOrNull { it.name == raw } ?: error("side $raw")
    }
}
