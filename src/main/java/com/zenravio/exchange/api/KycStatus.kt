package com.zenravio.exchange.api

/** 알 수 없는 값은 [from]이 null을 돌려준다. */
enum class KycStatus {
    NOT_STARTED,
    PENDING,
    VERIFIED,
    REJECTED,
    ;

    companion object {
        /**
         * Exact, case-sensitive name match; null or unknown strings return null.
         */
        fun from(raw: String?): KycStatus? = entries.firstOrNull { it.name == raw }
    }
}
