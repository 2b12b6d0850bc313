package com.zenravio.exchange.api

/** The bound door, if any, and whether an OTP key is registered. */
data class DoorState(
    val door: DoorView?,
    val otpRegistered: Boolean,
) {
    /**
     * The door's text comes from DoorView.toString, which prints keyHandle unmasked.
     */
    override fun toString(): String = "DoorState(door=$door, otpRegistered=$otpRegistered)"
}
