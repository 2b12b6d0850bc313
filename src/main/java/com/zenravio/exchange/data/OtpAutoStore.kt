package com.zenravio.exchange.data

/**
 * On-device OTP-automation preference.
 *
 * When ON, the login / door OTP step tries to read the code from the installed
 * OTP app via [OtpAutoFill]. When OFF (the default) nothing is resolved.
 */
class OtpAutoStore(private val prefs: OtpAutoPrefs) {

    /** True when OTP code automation is turned on. Defaults to false. */
    var automatic: Boolean
        get() = prefs.get(KEY_AUTOMATIC) == "1"
        set(value) {
            // OFF is written as null, not "0", so it reads the same as a key that was never set.
            prefs.put(mapOf(KEY_AUTOMATIC to if (value) "1" else null))
        }

    private companion object {
        /**
         * Renaming this key orphans the stored setting and resets it to OFF.
         */
        const val KEY_AUTOMATIC = "automatic"
    }
}
