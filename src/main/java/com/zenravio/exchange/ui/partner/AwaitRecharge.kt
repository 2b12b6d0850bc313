package com.zenravio.exchange.ui.partner

import com.zenravio.exchange.ui.common.ChargeHold
import com.zenravio.exchange.ui.common.ChargeWatch

import kotlinx.coroutines.flow.first

/** Waits until the charge [id] is no longer pending, then reloads the partner data and charges. */
suspend fun awaitRecharge(watch: ChargeWatch, model: PartnerViewModel, id: String) {
    // This also resumes when the hold is waiting on a different charge, not only when waiting
    // ends.
    watch.hold.first { it !is ChargeHold.Waiting || it.requestId != id }
    model.load()
    model.loadCharges()
}
