/*
 * Wraps MyPageViewModel.submitPinDoor as a no-argument callback.
 */
package com.zenravio.exchange.ui.mypage

internal class SubmitPinDoorFunction(
    private val receiver: MyPageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.submitPinDoor()
    }
}
