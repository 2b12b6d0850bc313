package com.zenravio.exchange.data

import com.zenravio.exchange.api.LoginAnswer

/**
 * What an automatic sign-in attempt produced.
 */
sealed interface AutoOutcome {
    /** The session is open with [answer]. */
    data class Opened(val answer: LoginAnswer) : AutoOutcome

    /** The account is suspended - [answer] carries the server's reply. */
    data class Suspended(val answer: LoginAnswer) : AutoOutcome

    /** The credentials kept on this phone no longer sign in. */
    data class SignedOutElsewhere(val message: String) : AutoOutcome

    /** Signing in is locked for now. */
    data class Locked(val message: String) : AutoOutcome

    /** The automatic sign-in has ended without opening a session. */
    data object Ended : AutoOutcome

    /** The server could not be reached. */
    data object Unreachable : AutoOutcome
}
