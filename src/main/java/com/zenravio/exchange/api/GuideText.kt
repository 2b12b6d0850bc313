package com.zenravio.exchange.api

/** 가이드 보드 본문. */
data class GuideText(val contact: String, val hours: String, val body: String)
