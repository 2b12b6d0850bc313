/*
 * Wraps MyPageViewModel.confirmSwitchToOtp as a no-argument callback.
 */
package com.zenravio.exchange.ui.mypage

internal class ConfirmSwitchToOtpFunction(
    private val receiver: MyPageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.confirmSwitchToOtp()
    }
}
