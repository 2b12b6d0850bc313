/*
 * Wraps MyPageViewModel.otpCardFocused as a no-argument callback.
 */
package com.zenravio.exchange.ui.mypage

internal class OtpCardFocusedFunction(
    private val receiver: MyPageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.otpCardFocused()
    }
}
