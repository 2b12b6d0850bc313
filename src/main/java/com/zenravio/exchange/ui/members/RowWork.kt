package com.zenravio.exchange.ui.members

import com.zenravio.exchange.ui.common.Line

/** Per-row task state. Busy and error live on the row they belong to. */
sealed interface RowWork {
    /**
     * What any row without an entry in a work map reads as.
     */
    data object Idle : RowWork

    data object Working : RowWork

    data class Failed(
        val message: Line,
    ) : RowWork
}
