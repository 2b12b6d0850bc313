/*
 * Wraps MyPageViewModel.submitFingerprintDoor as a no-argument callback.
 */
package com.zenravio.exchange.ui.mypage

internal class SubmitFingerprintDoorFunction(
    private val receiver: MyPageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.submitFingerprintDoor()
    }
}
