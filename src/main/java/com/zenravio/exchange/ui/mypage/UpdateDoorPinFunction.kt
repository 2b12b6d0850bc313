/*
 * Wraps MyPageViewModel.updateDoorPin as a callback that takes the entered PIN text.
 */
package com.zenravio.exchange.ui.mypage

internal class UpdateDoorPinFunction(
    private val receiver: MyPageViewModel,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.updateDoorPin(p1)
    }
}
