package com.zenravio.exchange.api

/**
 * One-time-password seed. [toString] hides the [secret].
 */
data class OtpSeed(val secret: String, val algorithm: String, val digits: Int, val periodSeconds: Int) {
    /**
     * Masks the secret so that logging or printing a seed never shows it.
     */
    override fun toString() = "OtpSeed(secret=***, $algorithm/$digits/$periodSeconds)"
}
