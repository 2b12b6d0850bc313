package com.zenravio.exchange.api

/** An e-mail code: its verification id and expiry time. */
data class EmailCode(
    val verificationId: String,
    val expiresAt: Long,
) {
    /**
     * Prints both fields unmasked; the class holds no code text.
     */
    override fun toString(): String = "EmailCode(verificationId=$verificationId, expiresAt=$expiresAt)"
}
