/*
 * Wraps MyPageViewModel.submitOtpDoor as a no-argument callback.
 */
package com.zenravio.exchange.ui.mypage

internal class SubmitOtpDoorFunction(
    private val receiver: MyPageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.submitOtpDoor()
    }
}
