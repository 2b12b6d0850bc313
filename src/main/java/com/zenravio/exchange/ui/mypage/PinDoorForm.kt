/*
 * Holds PIN and confirmation entry, the door being lost, and working and error status.
 */
package com.zenravio.exchange.ui.mypage

data class PinDoorForm(
    val pin: String = "",
    val confirm: String = "",
    val losing: PhoneDoor? = null,
    val working: Boolean = false,
    val error: DoorFormError? = null
) {
    /**
     * Checks only lengths, so pin and confirm may still differ.
     */
    val ready: Boolean get() = !working && pin.length == 6 && confirm.length == 6

    // PIN 값 대신 길이만 남긴다
    override fun toString(): String = "PinDoorForm(pin=${pin.length}, confirm=${confirm.length}, working=$working)"
}
