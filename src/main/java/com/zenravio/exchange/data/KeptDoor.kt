package com.zenravio.exchange.data

/**
 * One enrolled "door" in front of a keyset. [kind] is what it is, [keyHandle]
 * is what opens it (a Keystore alias), and [alias] is the name of the keyset
 * it gates.
 */
data class KeptDoor(
    val kind: DoorKind,
    /** The Android Keystore alias that is this door's key. */
    val keyHandle: String,
    /** The keyset this door gates, for display. */
    val alias: String,
)
