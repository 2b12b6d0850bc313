package com.zenravio.exchange.api

/** 이동 대상 화면. */
enum class NextScreen {
    /**
     * from() matches names case-sensitively, so renaming an entry sends old values to MAIN.
     */
    CHANGE_PASSWORD, MY_PAGE, PARTNER_MASTER, MAIN;

    companion object {
        /** 미지/누락 값은 MAIN 으로. */
        fun from(raw: String?): NextScreen = entries.firstOrNull { it.name == raw } ?: MAIN
    }
}
