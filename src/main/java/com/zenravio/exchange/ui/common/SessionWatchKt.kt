@file:JvmName("SessionWatchKt")

package com.zenravio.exchange.ui.common

import com.zenravio.exchange.api.ExchangeEvent
import com.zenravio.exchange.ui.done.TradeDoneActivity
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.pin.PinActivity
import com.zenravio.exchange.ui.recover.RecoverActivity
import com.zenravio.exchange.ui.signup.SignupActivity

/** Simple name of the sign-in screen */
private val SIGN_IN = LoginActivity::class.java.simpleName

/** Package prefix of this app's screens */
private const val OUR_SCREENS = "com.zenravio.exchange.ui."

/** Screens that run without a session */
private val WITHOUT_SESSION =
    setOf(
        LoginActivity::class.java.name,
        PinActivity::class.java.name,
        SignedOutActivity::class.java.name,
        SignupActivity::class.java.name,
        RecoverActivity::class.java.name,
    )

/** Screens that deal with a missing session themselves */
private val SIGN_IN_THEMSELVES =
    setOf(
        TradeDoneActivity::class.java.name,
    )

/**
 * What move, if any, a session event calls for, given the simple name of
 * the screen on top. A halt calls for none, and neither does a session end
 * while the sign-in screen is already showing.
 */
fun sessionMove(event: ExchangeEvent, onScreen: String?): SessionMove? =
    when (event) {
        is ExchangeEvent.SessionEnded ->
            if (onScreen != SIGN_IN) SessionMove.SignIn else null
        is ExchangeEvent.Halted -> null
        is ExchangeEvent.SignedInElsewhere -> SessionMove.SignedOut
        is ExchangeEvent.AccountSuspended -> SessionMove.Suspended
    }

/**
 * Whether a newly created screen must give way to sign-in: one of this
 * app's screens, opened without a session, that is neither allowed to run
 * without one nor handles the missing session itself.
 */
fun needsSignIn(screen: String, hasSession: Boolean): Boolean =
    !hasSession &&
        screen.startsWith(OUR_SCREENS) &&
        screen !in WITHOUT_SESSION &&
        screen !in SIGN_IN_THEMSELVES
