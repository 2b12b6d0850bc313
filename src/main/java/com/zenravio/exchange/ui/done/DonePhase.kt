package com.zenravio.exchange.ui.done

/**
 * Either still checking, or counting down with the seconds left.
 */
sealed interface DonePhase {
    /** 확인 중 — 아직 카운트를 시작하지 않은 단계. */
    data object Checking : DonePhase

    /** 카운트 중인 단계. [secondsLeft] 는 남은 초다. */
    data class Counting(val secondsLeft: Int) : DonePhase
}
