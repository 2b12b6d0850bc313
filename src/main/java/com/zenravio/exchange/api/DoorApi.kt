package com.zenravio.exchange.api

import com.zenravio.exchange.data.DoorKind

/**
 * The key-door endpoints.
 */
interface DoorApi {
    /** The bound door and whether an OTP key is registered. */
    suspend fun state(keyHandle: String): ApiResult<DoorState>

    /** Issues a challenge for the device to sign. */
    suspend fun challenge(keyHandle: String?, forget: Boolean = false): ApiResult<DoorChallenge>

    /**
     * Registers a door of [kind] with its public key and password ticket. The
     * optional PIN/TOTP tail ([pin]/[code]) and [replaceKeyHandle] may be omitted.
     */
    suspend fun create(
        kind: DoorKind,
        publicKey: String,
        passwordTicket: String,
        pin: String? = null,
        code: String? = null,
        replaceKeyHandle: String? = null,
    ): ApiResult<DoorView>

    /** Drops the unused password ticket. */
    suspend fun discardTicket(): ApiResult<Unit>

    /** Signs in with a signed challenge, optionally with a PIN/TOTP tail. */
    suspend fun login(
        nonce: String,
        signature: String,
        pin: String? = null,
        code: String? = null,
    ): ApiResult<LoginAnswer>

    /**
     * Takes the nonce and signature of a device-signed challenge, as login and otpSerialKey do.
     * Unlike login, it accepts no PIN/TOTP tail, and success carries only Unit.
     */
    suspend fun forget(nonce: String, signature: String): ApiResult<Unit>

    /** Fetches the OTP serial key with a signed challenge. */
    suspend fun otpSerialKey(nonce: String, signature: String): ApiResult<String>

    /** Removes the door with [keyHandle]. */
    suspend fun remove(keyHandle: String): ApiResult<Boolean>
}
