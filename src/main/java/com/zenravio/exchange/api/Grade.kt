package com.zenravio.exchange.api

/**
 * The member grade.
 */
enum class Grade {
    GENERAL,
    SPECIAL,
    MASTER,
    ;
    /**
     * from() matches the enum names exactly and case-sensitively, so "master" gives null.
     */
    companion object {
        /** Matches the server's literal grade string; an unknown value gives `null`. */
        fun from(raw: String?): Grade? = entries.find { it.name == raw }
    }
}
