package com.zenravio.exchange.ui.calls

import com.zenravio.exchange.ui.common.Line

/**
 * Accept-dialog phase.
 *
 * [Arming] carries a countdown in milliseconds (remaining out of total). [Failed] holds an
 * optional message line and error text; [alreadyTaken] marks a call someone else already took.
 */
internal sealed interface AcceptPhase {
    data class Arming(val remainingMs: Long, val totalMs: Long) : AcceptPhase
    data object Matching : AcceptPhase
    data object Ready : AcceptPhase
    /**
     * Message and error both default to null, so a failure, taken or not, may carry neither text.
     */
    data class Failed(
        val alreadyTaken: Boolean,
        val message: Line? = null,
        val error: String? = null,
    ) : AcceptPhase
}
