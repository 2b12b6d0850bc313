package com.zenravio.exchange.data

/**
 * The outcome of creating a door keyring key: the Keystore [alias] (the door's
 * key handle) and its [publicKey] (X.509, base64).
 */
data class NewDoorKey(
    val alias: String,
    /** X.509 SubjectPublicKeyInfo of the new key, base64. */
    val publicKey: String,
)
