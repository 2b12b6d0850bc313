package com.zenravio.exchange.ui.mypage

// 문 화면에 띄우는 안내.
sealed interface DoorNotice {
    data object NeedScreenLock : DoorNotice

    /**
     * This nested Line also hides the common Line, hence its full package name.
     */
    data class Line(val message: com.zenravio.exchange.ui.common.Line) : DoorNotice
}
