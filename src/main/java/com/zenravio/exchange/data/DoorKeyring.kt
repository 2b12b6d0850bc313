package com.zenravio.exchange.data

import java.security.Signature

/**
 * The key store behind a door.
 */
interface DoorKeyring {

    /** Create a fresh key for [kind], named apart from [avoid]. */
    fun create(kind: DoorKind, avoid: String?): NewDoorKey?

    /** Whether this device has a screen lock. */
    fun hasScreenLock(): Boolean

    /** Whether the key under this alias is still here. */
    fun exists(alias: String): Boolean

    /** Sign [payload] with the key under [alias]. */
    fun sign(alias: String, payload: ByteArray): ByteArray?

    /** Drop the key under [alias]. */
    fun delete(alias: String)

    /** A [Signature] for the key under [alias]. */
    fun signatureFor(alias: String): Signature?
}
