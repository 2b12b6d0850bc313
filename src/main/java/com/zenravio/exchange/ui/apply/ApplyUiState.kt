/*
 * Holds the current apply step, starting at Loading, and reports whether a form filing is in
 * progress.
 */
package com.zenravio.exchange.ui.apply

data class ApplyUiState(
    val step: ApplyStep = ApplyStep.Loading,
) {
    /**
     * False for every step except Form.
     */
    val filing get() = (step as? ApplyStep.Form)?.filing == true
}
