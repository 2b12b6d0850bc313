/*
 * Wraps MyPageViewModel.otpNoticeOk as a no-argument callback.
 */
package com.zenravio.exchange.ui.mypage

internal class OtpNoticeOkFunction(
    private val receiver: MyPageViewModel,
) : Function0<Unit> {
    override fun invoke() {
        receiver.otpNoticeOk()
    }
}
