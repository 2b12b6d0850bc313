/*
 * Wraps MyPageViewModel.dismissFingerprintDoor as a no-argument callback.
 */
package com.zenravio.exchange.ui.mypage

internal class DismissFingerprintDoorFunction(
    private val receiver: MyPageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.dismissFingerprintDoor()
    }
}
