/*
 * Wraps MyPageViewModel.updateDoorOtpCode as a callback that takes the entered code text.
 */
package com.zenravio.exchange.ui.mypage

internal class UpdateDoorOtpCodeFunction(
    private val receiver: MyPageViewModel,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.updateDoorOtpCode(p1)
    }
}
