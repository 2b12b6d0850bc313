package com.zenravio.exchange.data

/**
 * Resolves an OTP **code** for the login and door flows from the OTP app.
 *
 * Steps:
 *  1. the [store] toggle ([OtpAutoStore.automatic]) must be ON;
 *  2. the OTP app ([otpAppInstalled]) must be present;
 *  3. resolve a per-account **serial key** via [serialKey] (login) or the
 *     door flow's resolver;
 *  4. hand the serial key to [fetch] to read the live code.
 *
 * Any step that can't complete returns `null`.
 *
 * The steps are injected; [OtpAuto.fill] wires the production ones.
 */
class OtpAutoFill(
    /** The preference store (read at each call so a toggle change is live). */
    private val store: () -> OtpAutoStore?,
    /** OTP-app presence check. */
    private val otpAppInstalled: () -> Boolean,
    /** Resolves the per-account serial key from the otp ticket. Returns null on failure. */
    private val serialKey: suspend (String) -> String?,
    /** Hands a serial key to the OTP app and gets back a live code (or null on any failure). */
    private val fetch: suspend (String) -> String?,
) {
    /**
     * Resolves an OTP code for the **login** flow from the `otp` ticket.
     * Returns the live code, or null.
     */
    suspend fun forLogin(otpTicket: String): String? {
        // A missing store counts as OFF.
        val current = store() ?: return null
        // The local checks run before serialKey, which makes an API call in production, so OFF or
        // a missing OTP app never costs a request.
        if (!current.automatic || !otpAppInstalled()) return null
        val serialKey = serialKey(otpTicket) ?: return null
        // The result of fetch, null included, is returned unchanged.
        return fetch(serialKey)
    }

    /**
     * Resolves an OTP code for the **door** flow. [doorSerialKey] is invoked lazily,
     * so it only runs once the toggle and OTP-app presence have been confirmed.
     */
    suspend fun forDoor(doorSerialKey: suspend () -> String?): String? {
        val current = store() ?: return null
        if (!current.automatic || !otpAppInstalled()) return null
        // Invoked only here, after both gates, so the door resolver never runs while automation is
        // OFF.
        val serialKey = doorSerialKey() ?: return null
        return fetch(serialKey)
    }
}
