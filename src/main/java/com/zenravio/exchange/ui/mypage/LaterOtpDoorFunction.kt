/*
 * Wraps MyPageViewModel.laterOtpDoor as a no-argument callback.
 */
package com.zenravio.exchange.ui.mypage

internal class LaterOtpDoorFunction(
    private val receiver: MyPageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.laterOtpDoor()
    }
}
