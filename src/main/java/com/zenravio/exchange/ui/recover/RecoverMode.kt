package com.zenravio.exchange.ui.recover

/**
 * 한 화면이 쓰이는 경로. 아이디 찾기·비밀번호 찾기 둘이라 둘로 끝난다.
 */
enum class RecoverMode { FindId, FindPassword }
