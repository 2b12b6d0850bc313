package com.zenravio.exchange.data

/**
 * How a door is unlocked; [wire] is the name sent to the server.
 */
enum class DoorKind(val wire: String) {
    Biometric("BIOMETRIC"),

    Pin("PIN"),

    Otp("OTP");

    companion object {
        /**
         * Matches the wire name exactly, with case; null or an unknown name gives null.
         */
        fun from(raw: String?): DoorKind? = entries.firstOrNull { it.wire == raw }
    }
}
