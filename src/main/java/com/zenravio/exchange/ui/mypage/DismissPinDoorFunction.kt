/*
 * Wraps MyPageViewModel.dismissPinDoor as a no-argument callback.
 */
package com.zenravio.exchange.ui.mypage

internal class DismissPinDoorFunction(
    private val receiver: MyPageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.dismissPinDoor()
    }
}
