/*
 * Wraps MyPageViewModel.chooseDoor as a callback that takes the chosen PhoneDoor.
 */
package com.zenravio.exchange.ui.mypage

internal class ChooseDoorFunction(
    private val receiver: MyPageViewModel,
) : Function1<PhoneDoor, Unit> {
    override fun invoke(p1: PhoneDoor) {
        receiver.chooseDoor(p1)
    }
}
