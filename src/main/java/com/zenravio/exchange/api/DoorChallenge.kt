package com.zenravio.exchange.api

/** A challenge to sign: [payload] is signed; [nonce] is left out of the string form. */
data class DoorChallenge(
    val nonce: String,
    val payload: String,
    val expiresAt: Long?,
) {
    /**
     * Masks nonce and omits payload, so logging a challenge shows neither.
     */
    override fun toString(): String = "DoorChallenge(nonce=***, expiresAt=$expiresAt)"
}
