package com.zenravio.exchange.data

/** Minimal preference seam for [OtpAutoStore]. */
interface OtpAutoPrefs {
    /**
     * OtpAutoStore writes null for OFF and treats any value but "1" as OFF.
     */
    fun get(key: String): String?

    /** Writes [values]. */
    fun put(values: Map<String, String?>)
}
