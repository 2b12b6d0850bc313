/*
 * Arrival produces one step: an overlay showing the next screen, or a warning message.
 */
package com.zenravio.exchange.ui.login

import com.zenravio.exchange.api.NextScreen

sealed interface ArrivalStep {
    data class Overlay(val screen: NextScreen) : ArrivalStep
    data class Warning(val message: String) : ArrivalStep
}
