package com.zenravio.exchange.ui.history

/** 날짜 선택 모달이 가리키는 필드 — 시작 / 끝. 한 번에 하나만 열린다. */
enum class DateField { From, To }
