package com.zenravio.exchange.ui.done

/** `:done` 화면의 UI 상태. */
data class TradeDoneUiState(
    val phase: DonePhase = DonePhase.Checking,
    val leaveTo: DoneDestination? = null,
)
