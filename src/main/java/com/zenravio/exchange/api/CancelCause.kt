/*
 * Holds the causes a call can be cancelled for as plain string constants, not an enum, each
 * spelled exactly like its constant's name.
 */
package com.zenravio.exchange.api

/** Reasons a call can be cancelled. */
object CancelCause {
    const val ADMIN          = "ADMIN"
    const val ADMIN_RESOLVE  = "ADMIN_RESOLVE"
    const val SIGN_TIMEOUT   = "SIGN_TIMEOUT"
    const val SIGN_REFUSED   = "SIGN_REFUSED"
    const val BOTH_PARTIES   = "BOTH_PARTIES"
    const val WALLET_SUSPENDED = "WALLET_SUSPENDED"
    const val ESCROW_CLOSED  = "ESCROW_CLOSED"
    const val ADMIN_EXPIRE   = "ADMIN_EXPIRE"
}
