package com.zenravio.exchange.api

/** How join requests are approved. */
enum class JoinApprovalMode {
    AUTO,
    MANUAL,
    ;

    companion object {
        /**
         * Exact, case-sensitive name match, so null or unknown text gives null.
         */
        fun from(raw: String?): JoinApprovalMode? = entries.firstOrNull { it.name == raw }
    }
}
