package com.zenravio.exchange.ui.login

import com.zenravio.exchange.api.Grade

/**
 * A signed-in user's grade alone decides where they land: a general user lands on the order book;
 * every other grade lands on the calling (set-up) screen.
 */
internal fun landingFor(grade: Grade?): LandingPage =
    if (grade == Grade.GENERAL) LandingPage.Order else LandingPage.CallSetup

/**
 * Reconcile the main screen's shown tab with the user's [fresh] grade.
 *
 * Returns null while the grade is not yet loaded, while a trade is on screen, or when [shown] is
 * already the tab the grade demands; otherwise returns the tab the grade now demands.
 */
internal fun mainToCorrect(shown: LandingPage, fresh: Grade?, tradeOnScreen: Boolean): LandingPage? {
    fresh ?: return null                                  // grade not yet loaded
    if (tradeOnScreen) return null                        // mid-trade — leave the shown tab alone
    val corrected = landingFor(fresh)
    // Only the grade picks the target; a null result means no switch is needed. For example, a
    // general user shown Order gets null, and one shown CallSetup gets Order.
    return corrected.takeIf { corrected != shown }
}
