/*
 * Wraps a PhoneDoors receiver as a plain function that passes each suspend block to its
 * inBackground.
 */
package com.zenravio.exchange.ui.mypage

import com.zenravio.exchange.data.PhoneDoors

// PhoneDoors::inBackground 함수 참조
internal class PhoneDoorsInBackground(private val receiver: PhoneDoors) :
    (suspend () -> Unit) -> Unit
{
    override fun invoke(p0: suspend () -> Unit) {
        receiver.inBackground(p0)
    }
}
