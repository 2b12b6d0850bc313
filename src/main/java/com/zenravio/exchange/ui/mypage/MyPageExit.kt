package com.zenravio.exchange.ui.mypage

/** 마이페이지를 닫는 방식. */
enum class MyPageExit {
    Leave,
    SignOut,
}
