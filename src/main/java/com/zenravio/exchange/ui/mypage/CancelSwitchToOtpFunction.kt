/*
 * Wraps MyPageViewModel.cancelSwitchToOtp as a no-argument callback.
 */
package com.zenravio.exchange.ui.mypage

internal class CancelSwitchToOtpFunction(
    private val receiver: MyPageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.cancelSwitchToOtp()
    }
}
