package com.zenravio.exchange.data

/** How an attempt to renew the session after a 401 ended. */
sealed class Renewal {
    /** A fresh session token is open. */
    class Renewed(val token: String) : Renewal()

    /** The refresh could not be done now; the key stays. */
    object Unreachable : Renewal()

    /** The refresh was refused because the account signed in elsewhere. */
    class SignedInElsewhere(val message: String) : Renewal()

    /** There is nothing to renew with. */
    object NotPossible : Renewal()
}
