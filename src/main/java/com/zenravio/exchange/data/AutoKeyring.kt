package com.zenravio.exchange.data

/**
 * The keys of the password-less auto sign-in, each kept under its own alias.
 */
interface AutoKeyring {
    /**
     * Create a fresh key under an alias other than [avoid] and return it as a [NewDoorKey].
     */
    fun create(avoid: String?): NewDoorKey?

    fun exists(alias: String): Boolean
    /**
     * Deleting a key makes later sign calls with that alias return null.
     */
    fun delete(alias: String)

    /** Sign [payload] with the key under [alias], or `null` when it is gone. */
    fun sign(alias: String, payload: ByteArray): ByteArray?
}
