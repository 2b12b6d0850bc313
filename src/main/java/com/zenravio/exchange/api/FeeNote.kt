package com.zenravio.exchange.api

/**
 * The server's annotation for the cycle a settled month belongs to.
 * Unknown wires collapse to `null`.
 */
enum class FeeNote {
    INCLUDED,
    DEDUCTED;

    companion object {
        /**
         * Both null and any unrecognised string give null. Matching is case-sensitive, so
         * "INCLUDED" also gives null.
         */
        fun from(wire: String?): FeeNote? = when (wire) {
            "included" -> INCLUDED
            "deducted" -> DEDUCTED
            else -> null
        }
    }
}
