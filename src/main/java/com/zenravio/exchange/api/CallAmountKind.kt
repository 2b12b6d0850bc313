/*
 * Parses a raw amount-kind string into DEPOSIT or RECEIVE.
 */
package com.zenravio.exchange.api

enum class CallAmountKind {
    DEPOSIT,
    RECEIVE;

    companion object {
        /**
         * Any other casing or spelling, or null, gives null.
         */
        fun from(raw: String?): CallAmountKind? = when (raw) {
            "deposit" -> DEPOSIT
            "receive" -> RECEIVE
            else -> null
        }
    }
}
