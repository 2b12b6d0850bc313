package com.zenravio.exchange.api

/** loginId 검사 결과. */
enum class LoginIdCheck {
    /** 가입에 쓸 수 있다. */
    AVAILABLE,

    /** 이미 있는 아이디. */
    TAKEN,

    /** 형식이 가입 규칙에 안 맞는다. */
    INVALID_FORMAT,

    ;

    companion object {
        /**
         * Null or unrecognised values throw IllegalStateException rather than returning null.
         */
        fun from(raw: String?): LoginIdCheck =
            entries.firstOrNull { it.name == raw } ?: error("result $raw")
    }
}
