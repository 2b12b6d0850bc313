package com.zenravio.exchange.ui.common

/** How the session changed. */
enum class SessionMove {
    /** The user signed in. */
    SignIn,

    /** The session is gone. */
    SignedOut,

    /** The account is suspended. */
    Suspended,
}
