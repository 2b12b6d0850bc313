package com.zenravio.exchange.ui.calls

import com.zenravio.exchange.api.Call

/** One Accept attempt: the call being accepted and its current phase. */
internal data class AcceptDialogState(val entry: Call, val phase: AcceptPhase)
